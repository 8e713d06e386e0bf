package com.garterex.im.protocol.packet;

/**
 * Packets of these types carry a 3-byte body length instead of 2 (see PacketEncoder/PacketDecoder).
 */
public interface LargePacket {
}
