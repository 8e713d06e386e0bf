/*
 * Message-only subclass of ImException, so handlers that catch ImException also catch it.
 */
package com.garterex.im.client;

/**
 * 服务器不接受客户端的协议版本
 */
public class IncompatibleProtocolException extends ImException {

	private static final long serialVersionUID = 1L;

	public IncompatibleProtocolException(String message) {
		super(message);
	}
}
