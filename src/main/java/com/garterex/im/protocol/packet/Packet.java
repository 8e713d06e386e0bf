/*
 * Base class for every packet: subclasses supply a type number and override encodeBody and
 * decodeBody, and each packet gets an extension container that is made lazily.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.io.Serializable;

/**
 * 报文基类：类型 + 报文体 + 扩展
 */
public abstract class Packet implements Serializable {

	private static final long serialVersionUID = 1L;

	private transient PacketExtensions packetExtensions;

	public abstract int getPacketType();

	/**
	 * A no-op by default, so packets without a body need no override.
	 */
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
	}

	public void decodeBody(PacketBuffer buf) throws ProtocolException {
	}

	public PacketExtensions getPacketExtensions() {
		// The container is created on first use, so getPacketExtensions never returns null.
		if (packetExtensions == null) {
			packetExtensions = new PacketExtensions();
		}
		return packetExtensions;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[type=" + getPacketType() + "]";
	}
}
