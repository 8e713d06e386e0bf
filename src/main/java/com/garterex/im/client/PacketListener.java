/*
 * Callback that receives each packet together with the connection it arrived on.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.Packet;

/**
 * 收到报文时通知；每个报文交给每个监听器
 */
public interface PacketListener {

	void processPacket(ImConnection connection, Packet packet);
}
