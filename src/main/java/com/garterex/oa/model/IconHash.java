/*
 * Reads icon checksums from a PacketBuffer into a list of IconHash objects. The objects offer only
 * getters, because decode is the one place that fills them.
 */
package com.garterex.oa.model;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's icon checksum as the roster commands send it: an int count, then per entry the user
 * id and the hash as strings.
 */
public class IconHash {

	private String userId;
	private String hash;

	public String getUserId() {
		return userId;
	}

	public String getHash() {
		return hash;
	}

	public static List<IconHash> decode(PacketBuffer buf) throws ProtocolException {
		List<IconHash> list = new ArrayList<IconHash>();
		// A null or fully consumed buffer gives an empty list without reading a count, so an
		// absent section is not an error.
		if (buf == null || !buf.hasRemaining()) {
			return list;
		}
		int count = buf.getInt();
		// A negative count is rejected. A count of 2 reads four strings in this order: user id,
		// hash, user id, hash.
		if (count < 0) {
			throw new ProtocolException("Invalid icon count " + count);
		}
		for (int i = 0; i < count; i++) {
			IconHash iconHash = new IconHash();
			iconHash.userId = buf.getString();
			iconHash.hash = buf.getString();
			list.add(iconHash);
		}
		return list;
	}
}
