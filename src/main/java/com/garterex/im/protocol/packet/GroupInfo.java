/*
 * Describes a chat group and its members, written field by field into a PacketBuffer and read back
 * in the same order. encode and decode handle one group, while encodeGroups and decodeGroups wrap
 * a count-prefixed array of groups into a standalone byte array. The field initializer, setMembers
 * and decode keep members non-null, so encode can always write its length.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天群
 */
public class GroupInfo implements PacketSupport {

	private String id;

	private String adminId;

	private String name;

	private String remark;

	private GroupType type;

	private int groupSize;

	private GroupMember[] members = new GroupMember[0];

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public GroupType getType() {
		return type;
	}

	public void setType(GroupType type) {
		this.type = type;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public GroupMember[] getMembers() {
		return members;
	}

	public void setMembers(GroupMember[] members) {
		this.members = members == null ? new GroupMember[0] : members;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(id);
		buf.writeString(adminId);
		buf.writeString(name);
		buf.writeString(remark);
		// The enum is sent by constant name, so renaming a GroupType constant stops names written
		// earlier from matching in decode.
		buf.writeString(type == null ? null : type.name());
		buf.writeInt(groupSize);
		buf.writeInt(members.length);
		for (GroupMember member : members) {
			member.encode(buf);
		}
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		id = buf.getString();
		adminId = buf.getString();
		name = buf.getString();
		remark = buf.getString();
		String typeName = buf.getString();
		// type is reset first, so an unknown or null name leaves it null instead of keeping a
		// value from an earlier decode; for example, "X" matches no constant and gives null.
		type = null;
		for (GroupType t : GroupType.values()) {
			if (t.name().equals(typeName)) {
				type = t;
			}
		}
		groupSize = buf.getInt();
		int count = buf.getInt();
		if (count < 0) {
			throw new ProtocolException("Invalid member count " + count);
		}
		// Members are added one at a time instead of into a presized array, so a count larger than
		// the data fails with a short-body ProtocolException at the first missing field.
		List<GroupMember> memberList = new ArrayList<GroupMember>();
		for (int i = 0; i < count; i++) {
			GroupMember member = new GroupMember();
			member.decode(buf);
			memberList.add(member);
		}
		members = memberList.toArray(new GroupMember[memberList.size()]);
	}

	public static byte[] encodeGroups(GroupInfo[] groups) throws ProtocolException {
		PacketBuffer buf = new PacketBuffer();
		// Example: two groups give a 4-byte count of 2, followed by each group's fields back to
		// back.
		buf.writeInt(groups.length);
		for (GroupInfo group : groups) {
			group.encode(buf);
		}
		return buf.toByteArray();
	}

	/**
	 * null or empty bytes give an empty array.
	 */
	public static GroupInfo[] decodeGroups(byte[] bytes) throws ProtocolException {
		if (bytes == null || bytes.length == 0) {
			return new GroupInfo[0];
		}
		PacketBuffer buf = new PacketBuffer(bytes);
		int count = buf.getInt();
		if (count < 0) {
			throw new ProtocolException("Invalid group count " + count);
		}
		List<GroupInfo> groups = new ArrayList<GroupInfo>();
		for (int i = 0; i < count; i++) {
			GroupInfo group = new GroupInfo();
			group.decode(buf);
			groups.add(group);
		}
		return groups.toArray(new GroupInfo[groups.size()]);
	}
}
