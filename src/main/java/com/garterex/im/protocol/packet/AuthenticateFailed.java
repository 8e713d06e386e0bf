/*
 * Login rejection carrying only a reason code, encoded as one byte.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 登录失败，原因码见 {@link PacketTypes}；扩展 3 表示账号未激活
 */
public class AuthenticateFailed extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Known reason codes; other values can still arrive and are kept as read.
	 */
	public static final int REASON_BAD_CREDENTIALS = 1;

	public static final int REASON_VERSION_LOW = 5;

	public static final int REASON_MAINTAINING = 6;

	public static final int REASON_INCOMPATIBLE_PROTOCOL = 7;

	private int reason;

	public AuthenticateFailed() {
	}

	public AuthenticateFailed(int reason) {
		this.reason = reason;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.AUTHENTICATE_FAILED;
	}

	public int getReason() {
		return reason;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// The reason is written as a single byte.
		buf.writeByte(reason);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		reason = buf.getByte();
	}

	@Override
	public String toString() {
		return "AuthenticateFailed[reason=" + reason + "]";
	}
}
