/*
 * Holds at most one extension per id, encoded after a packet body as a count byte followed by
 * id-tagged, length-prefixed extension bodies. decode looks each id up in ProviderManager and
 * creates the registered class.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 报文扩展集合，写在报文体之后。格式见 {@link PacketTypes}。
 */
public class PacketExtensions {

	/**
	 * Insertion order is kept so the encoding order stays stable; adding an extension with an id
	 * already present replaces the old one.
	 */
	private final Map<Integer, PacketExtension> extensions = new LinkedHashMap<Integer, PacketExtension>();

	public PacketExtension getExtension(int id) {
		return extensions.get(id);
	}

	public void addExtension(PacketExtension extension) {
		extensions.put(extension.getExtensionId(), extension);
	}

	public void encode(PacketBuffer buf) throws ProtocolException {
		if (extensions.isEmpty()) {
			return;
		}
		if (extensions.size() > 255) {
			throw new ProtocolException("Too many extensions");
		}
		buf.writeByte(extensions.size());
		for (PacketExtension extension : extensions.values()) {
			// Each extension is encoded into its own buffer first so its byte length can prefix
			// it; that length is what lets decode skip unknown ids.
			PacketBuffer body = new PacketBuffer();
			extension.encode(body);
			buf.writeShort(extension.getExtensionId());
			buf.writePrefixedBytes(body.toByteArray());
		}
	}

	public void decode(PacketBuffer buf) throws ProtocolException {
		int count = buf.getByte();
		for (int i = 0; i < count; i++) {
			int id = buf.getShort();
			byte[] body = buf.getPrefixedBytes();
			Class<? extends PacketExtension> type = ProviderManager.getInstance().getPacketExtension(id);
			if (type == null) {
				// unknown extensions are skipped
				continue;
			}
			PacketExtension extension;
			try {
				extension = type.newInstance();
			} catch (Exception e) {
				throw new ProtocolException("Can not create extension " + id, e);
			}
			// Decoding from a separate buffer keeps the outer position correct even when the
			// extension reads fewer bytes than were sent.
			extension.decode(new PacketBuffer(body));
			extensions.put(id, extension);
		}
	}

	@Override
	public String toString() {
		return extensions.values().toString();
	}
}
