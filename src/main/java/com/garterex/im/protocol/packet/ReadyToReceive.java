/*
 * Packet known only by PacketTypes.READY_TO_RECEIVE; it defines no body encoding, so it carries
 * nothing beyond its type.
 */
package com.garterex.im.protocol.packet;

/**
 * 客户端已就绪，服务器开始投递离线消息
 */
public class ReadyToReceive extends Packet {

	private static final long serialVersionUID = 1L;

	@Override
	public int getPacketType() {
		return PacketTypes.READY_TO_RECEIVE;
	}
}
