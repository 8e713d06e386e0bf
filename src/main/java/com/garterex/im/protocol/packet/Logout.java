/*
 * Has no body: it keeps Packet's no-op encodeBody and decodeBody.
 */
package com.garterex.im.protocol.packet;

/**
 * 注销，随后客户端关闭连接
 */
public class Logout extends Packet {

	private static final long serialVersionUID = 1L;

	@Override
	public int getPacketType() {
		return PacketTypes.LOGOUT;
	}
}
