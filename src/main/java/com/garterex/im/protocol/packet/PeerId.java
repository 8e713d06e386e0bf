/*
 * Immutable address made of an id plus an optional component id, with package-level helpers that
 * write it to and read it from a PacketBuffer as two strings. A null address is written as one
 * null string, and read turns a leading null string back into null, so write and read must change
 * together. Equality and hashing use both parts, and a null part counts as a value of its own.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.io.Serializable;

/**
 * 通信地址：用户/组 id + 组件 id
 */
public class PeerId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	private final String componentId;

	public PeerId(String id) {
		this(id, null);
	}

	public PeerId(String id, String componentId) {
		this.id = id;
		this.componentId = componentId;
	}

	public String getId() {
		return id;
	}

	public String getComponentId() {
		return componentId;
	}

	/**
	 * A null PeerId is written as a null id.
	 */
	static void write(PacketBuffer buf, PeerId peer) throws ProtocolException {
		if (peer == null) {
			buf.writeString(null);
			return;
		}
		// A non-null address always writes a non-null id, using an empty string in place of null,
		// so read never takes it for a null address; such a PeerId comes back with an empty id.
		buf.writeString(peer.id == null ? "" : peer.id);
		buf.writeString(peer.componentId);
	}

	static PeerId read(PacketBuffer buf) throws ProtocolException {
		String id = buf.getString();
		if (id == null) {
			return null;
		}
		return new PeerId(id, buf.getString());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PeerId)) {
			return false;
		}
		PeerId other = (PeerId) o;
		return eq(id, other.id) && eq(componentId, other.componentId);
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return (id == null ? 0 : id.hashCode()) * 31 + (componentId == null ? 0 : componentId.hashCode());
	}

	@Override
	public String toString() {
		return componentId == null || componentId.length() == 0 ? id : id + "@" + componentId;
	}
}
