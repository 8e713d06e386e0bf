/*
 * Heartbeat packet known only by PacketTypes.PING; it defines no body encoding of its own.
 */
package com.garterex.im.protocol.packet;

/**
 * 心跳：线路上只有类型字节
 */
public class Ping extends Packet {

	private static final long serialVersionUID = 1L;

	@Override
	public int getPacketType() {
		return PacketTypes.PING;
	}
}
