/*
 * encode and decode must handle the same fields in the same order.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 可编码到报文中的对象
 */
public interface PacketSupport {

	void encode(PacketBuffer buf) throws ProtocolException;

	void decode(PacketBuffer buf) throws ProtocolException;
}
