/*
 * Checked exception tagged with an ExceptionType, so handlers can tell causes apart;
 * NetWorkNotActivie is the only type.
 */
package com.garterex.toafrica.framework.http;

/**
 * Raised when a request cannot be made because of the device's network state.
 */
public class NetWorkException extends Exception {

	public enum ExceptionType {
		NetWorkNotActivie
	}

	private final ExceptionType type;

	public NetWorkException(String message, ExceptionType type) {
		super(message);
		this.type = type;
	}

	public ExceptionType getType() {
		return type;
	}
}
