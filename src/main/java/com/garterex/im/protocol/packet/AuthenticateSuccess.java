/*
 * Login acceptance carrying the user id and display name, encoded as two strings.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 登录成功：IM 号、昵称；扩展 6 为用户会话
 */
public class AuthenticateSuccess extends Packet {

	private static final long serialVersionUID = 1L;

	private String user;

	private String userName;

	public AuthenticateSuccess() {
	}

	public AuthenticateSuccess(String user, String userName) {
		this.user = user;
		this.userName = userName;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.AUTHENTICATE_SUCCESS;
	}

	public String getUser() {
		return user;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// The order is user then userName; decodeBody reads it back the same way.
		buf.writeString(user);
		buf.writeString(userName);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		user = buf.getString();
		userName = buf.getString();
	}

	@Override
	public String toString() {
		return "AuthenticateSuccess[user=" + user + ", userName=" + userName + "]";
	}
}
