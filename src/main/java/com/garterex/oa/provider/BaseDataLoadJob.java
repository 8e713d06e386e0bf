/*
 * Pooled job for the base lookup data. The job framework asks it whether its work is already done:
 * `isComplete` counts it done once the `contactdata` table behind `ContactData.CONTENT_URI` holds
 * at least one row. The execution and state-saving hooks have empty bodies.
 */
package com.garterex.oa.provider;

import android.content.ContentResolver;
import android.database.Cursor;

import com.garterex.platform.job.AbstractPooledJob;
import com.garterex.platform.job.ConnectionBrokenException;
import com.garterex.platform.job.FatalJobException;

import java.util.Map;

/**
 * 基础数据加载Job
 *
 */
public class BaseDataLoadJob extends AbstractPooledJob {

	@Override
	public void execute() throws FatalJobException, ConnectionBrokenException {
		
	}
	
	// 基础数据表中已有记录即视为完成
	@Override
	public boolean isComplete() {
		// `context` is the field inherited from `AbstractPooledJob`; it must be set before the
		// framework calls this method.
		ContentResolver localContentResolver = context.getContentResolver();
		Cursor localCursor = localContentResolver.query(
				ContactData.CONTENT_URI, null, null, null, null);
		try {
			// `moveToNext` succeeds only if the cursor has a first row, so any single row in the
			// table counts as done. A null cursor from the resolver counts as not done.
			if (localCursor != null && localCursor.moveToNext()) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
	}
	
	private void fireError(FatalJobException exception)
			throws FatalJobException {
		throw exception;
	}

	@Override
	public void restoreState(Map<String, Object> map) {
		
	}

	@Override
	public void saveState(Map<String, Object> map) {
		
	}
}
