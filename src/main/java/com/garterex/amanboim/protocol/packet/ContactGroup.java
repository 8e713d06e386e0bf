/*
 * Carries one address book group, a nullable id and a name, and decodes a count-prefixed list of
 * groups from a raw attribute array in a buffer of its own.
 */
package com.garterex.amanboim.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the address book. A list is i32 count + group bodies.
 */
public class ContactGroup {

	private Long groupId;
	private String groupName;

	/**
	 * Null bytes (attribute absent) give null.
	 */
	public static List<ContactGroup> decodeContactGroups(byte[] bytes) throws ProtocolException {
		// An absent attribute gives null, while a present one with a count of 0 gives an empty
		// list.
		if (bytes == null) {
			return null;
		}
		PacketBuffer buf = new PacketBuffer(bytes);
		int count = buf.getInt();
		List<ContactGroup> list = new ArrayList<ContactGroup>();
		for (int i = 0; i < count; i++) {
			ContactGroup group = new ContactGroup();
			// Each body advances the shared buffer.
			group.decodeBody(buf);
			list.add(group);
		}
		return list;
	}

	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		Fields.writeLong(buf, groupId);
		buf.writeString(groupName);
	}

	/**
	 * Reads the same two fields in the order encodeBody writes them.
	 */
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		groupId = Fields.getLong(buf);
		groupName = buf.getString();
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
