/*
 * Maps one pooled job to a content provider row holding the job's id, class name and JSON state.
 * JobPool builds instances for new jobs, and getJobItems builds them from a cursor. save, update
 * and delete then act on the row through the ContentResolver; update and delete select the row by
 * jobId.
 */
package com.garterex.platform.job.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A job waiting in the pool: its class and its saved state (JSON text).
 */
@Entity(table = JobItem.TABLE_NAME, uriIdentity = 100,
		fields = {"_id", JobItem.JOB_ID, JobItem.JOB_CLASS, JobItem.JOB_STATE})
public class JobItem {

	public static final String TABLE_NAME = "JobItem";
	public static final String JOB_ID = "jobId";
	public static final String JOB_CLASS = "jobClass";
	public static final String JOB_STATE = "jobState";

	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/JobItem");

	// JobPool fills this with a random UUID string. update and delete select rows by it, so it
	// must be set before either is called.
	private String jobId;
	private String jobClass;
	private String jobState;

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(JOB_ID, jobId);
		values.put(JOB_CLASS, jobClass);
		values.put(JOB_STATE, jobState);
		return values;
	}

	// Returns the URI from the provider's insert; the generated _id is not read back into this
	// object.
	public Uri save(Context context) {
		return context.getContentResolver().insert(CONTENT_URI, toContentValues());
	}

	// Writes all three columns, jobId included, to the rows chosen by CursorUtil.getWhere for this
	// jobId. No selection arguments are passed.
	public void update(Context context) {
		context.getContentResolver().update(CONTENT_URI, toContentValues(),
				CursorUtil.getWhere(JOB_ID, jobId), null);
	}

	public void delete(Context context) {
		context.getContentResolver().delete(CONTENT_URI, CursorUtil.getWhere(JOB_ID, jobId), null);
	}

	/**
	 * Reads every row and closes the cursor.
	 */
	public static List<JobItem> getJobItems(Cursor cursor) {
		// Each row becomes a new JobItem with the three columns copied over.
		List<JobItem> list = new ArrayList<JobItem>();
		// A null cursor, such as a provider query that returns null, gives an empty list.
		if (cursor == null) {
			return list;
		}
		// The finally block closes the cursor even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				JobItem item = new JobItem();
				// Columns are found by name, so the order of columns in the query result does not
				// matter.
				item.setJobId(cursor.getString(cursor.getColumnIndex(JOB_ID)));
				item.setJobClass(cursor.getString(cursor.getColumnIndex(JOB_CLASS)));
				item.setJobState(cursor.getString(cursor.getColumnIndex(JOB_STATE)));
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String jobClass) {
		this.jobClass = jobClass;
	}

	public String getJobState() {
		return jobState;
	}

	public void setJobState(String jobState) {
		this.jobState = jobState;
	}
}
