/*
 * Packet of type PacketTypes.SERVER_TIME whose body is a single long, written by encodeBody and
 * read back into the same field by decodeBody. The no-argument constructor leaves the time at 0,
 * which is the request form.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 服务器时间。客户端发送（时间为 0）即为请求。
 */
public class ServerTime extends Packet {

	private static final long serialVersionUID = 1L;

	private long serverTime;

	public ServerTime() {
	}

	public ServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.SERVER_TIME;
	}

	public long getServerTime() {
		return serverTime;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		buf.writeLong(serverTime);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		serverTime = buf.getLong();
	}
}
