/*
 * A single named user function, encoded as one string.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketSupport;

/**
 * 用户可用的功能
 */
public class UserFunction implements PacketSupport {

	private String name;

	/**
	 * No-arg constructor used when decoding, where decode fills the name.
	 */
	public UserFunction() {
	}

	public UserFunction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(name);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		name = buf.getString();
	}
}
