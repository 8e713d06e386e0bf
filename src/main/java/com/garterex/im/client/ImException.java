/*
 * Unchecked base exception for connection errors, so callers need not declare it; login, protocol
 * and file-transfer errors extend it.
 */
package com.garterex.im.client;

/**
 * IM 连接错误
 */
public class ImException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ImException(String message) {
		super(message);
	}

	public ImException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImException(Throwable cause) {
		super(cause);
	}
}
