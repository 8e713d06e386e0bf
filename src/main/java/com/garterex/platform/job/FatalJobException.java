/*
 * Checked exception a job throws from execute to end the job without another try.
 */
package com.garterex.platform.job;

/**
 * The job failed for good; the pool drops it.
 */
public class FatalJobException extends Exception {
	private static final long serialVersionUID = 1L;

	public FatalJobException(String message) {
		super(message);
	}

	public FatalJobException(String message, Throwable cause) {
		super(message, cause);
	}
}
