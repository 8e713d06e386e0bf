/*
 * JobPool calls isComplete first and calls execute only when it returns false. saveState fills a
 * map that is stored as JSON, and restoreState receives that map again after a restart.
 */
package com.garterex.platform.job;

import android.content.Context;

import java.util.Map;

/**
 * A job run by {@link JobPool} while the IM connection is up. Its state is saved with the pool's
 * stored item, so it survives a restart; the pool creates it again through the no-argument
 * constructor and restoreState.
 */
public abstract class AbstractPooledJob {

	/**
	 * JobPool sets this before the job runs, both when the job is added and when it is restored,
	 * so it is null until then.
	 */
	protected Context context;

	public abstract void execute() throws FatalJobException, ConnectionBrokenException;

	public abstract boolean isComplete();

	public abstract void restoreState(Map<String, Object> map);

	public abstract void saveState(Map<String, Object> map);
}
