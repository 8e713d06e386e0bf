/*
 * Predicate over packets: accept returns true for the packets the caller wants.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.Packet;

public interface PacketFilter {

	boolean accept(Packet packet);
}
