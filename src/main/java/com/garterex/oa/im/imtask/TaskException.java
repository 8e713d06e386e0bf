/*
 * A checked exception built from a message and an optional cause.
 */
package com.garterex.oa.im.imtask;

public class TaskException extends Exception {

	public TaskException(String message) {
		super(message);
	}

	public TaskException(String message, Throwable cause) {
		super(message, cause);
	}
}
