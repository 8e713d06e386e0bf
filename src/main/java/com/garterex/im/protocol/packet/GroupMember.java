/*
 * Holds one group member's id, group remark and nickname, encoded as three length-prefixed strings
 * that decode reads back in the same order; null strings come back as null.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 群成员
 */
public class GroupMember implements PacketSupport {

	private String id;

	private String groupRemark;

	private String nickName;

	/**
	 * GroupInfo.decode uses this constructor: it creates an empty member and then calls decode on
	 * it.
	 */
	public GroupMember() {
	}

	public GroupMember(String id, String groupRemark, String nickName) {
		this.id = id;
		this.groupRemark = groupRemark;
		this.nickName = nickName;
	}

	public String getId() {
		return id;
	}

	public String getGroupRemark() {
		return groupRemark;
	}

	public String getNickName() {
		return nickName;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(id);
		buf.writeString(groupRemark);
		buf.writeString(nickName);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		id = buf.getString();
		groupRemark = buf.getString();
		nickName = buf.getString();
	}
}
