/*
 * Checked exception a job throws from execute when the job should be kept and tried again; it
 * carries a message and an optional cause.
 */
package com.garterex.platform.job;

/**
 * The job could not finish because the connection is down; the pool runs it again after the next
 * successful connect.
 */
public class ConnectionBrokenException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionBrokenException(String message) {
		super(message);
	}

	public ConnectionBrokenException(String message, Throwable cause) {
		super(message, cause);
	}
}
