/*
 * Checked exception that carries only a message; it has no constructor that takes a cause.
 */
package com.garterex.oa.exception;

public class OaException extends Exception {

	public OaException(String message) {
		super(message);
	}
}
