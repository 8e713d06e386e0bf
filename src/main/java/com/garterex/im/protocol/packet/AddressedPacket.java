/*
 * Base for packets with an identity and endpoints. Its body encoding writes id, from and to in
 * that order, and subclasses call super first so their own fields follow.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 带 id 和收发地址的报文。body 以 id、from、to 开头。
 */
public abstract class AddressedPacket extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Each new packet gets a random id; decoding replaces it with the sender's id.
	 */
	private UUID id = UUID.randomUUID();

	private PeerId from;

	private PeerId to;

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public PeerId getFrom() {
		return from;
	}

	public void setFrom(PeerId from) {
		this.from = from;
	}

	public PeerId getTo() {
		return to;
	}

	public void setTo(PeerId to) {
		this.to = to;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// The order here and in decodeBody must match.
		buf.writeUUID(id);
		PeerId.write(buf, from);
		PeerId.write(buf, to);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		id = buf.getUUID();
		from = PeerId.read(buf);
		to = PeerId.read(buf);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[id=" + id + ", from=" + from + ", to=" + to + "]";
	}
}
