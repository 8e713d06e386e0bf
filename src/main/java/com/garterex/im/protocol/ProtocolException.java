/*
 * Checked exception for encode and decode failures, so each codec method must declare or handle
 * it.
 */
package com.garterex.im.protocol;

/**
 * 协议编解码错误
 */
public class ProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException(String message, Throwable cause) {
		super(message, cause);
	}
}
