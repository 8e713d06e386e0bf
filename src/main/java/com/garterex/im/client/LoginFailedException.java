/*
 * Signals a refused login, carrying the server's AuthenticateFailed packet instead of a message so
 * the reason code stays available.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.AuthenticateFailed;

/**
 * 登录被服务器拒绝。没有消息文本，界面按 {@link #getFailurePacket()} 的原因提示。
 */
public class LoginFailedException extends ImException {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so Java serialization drops the packet and a deserialized copy returns null from
	 * getFailurePacket.
	 */
	private final transient AuthenticateFailed failurePacket;

	public LoginFailedException(AuthenticateFailed failurePacket) {
		// The cast picks the String constructor; a bare null would be ambiguous between the String
		// and Throwable overloads.
		super((String) null);
		this.failurePacket = failurePacket;
	}

	public AuthenticateFailed getFailurePacket() {
		return failurePacket;
	}
}
