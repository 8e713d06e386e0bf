/*
 * Login request. Nine fields are encoded in a fixed order: two strings, two ints, the device UUID,
 * an int and three strings. decodeBody reads them back in the same order, so adding a field means
 * changing both methods at the same place.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 登录请求。推送连接的登录名为空，并在扩展中带推送信息。
 */
public class Authenticate extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Left null for push connections, as stated in the class note.
	 */
	private String loginName;
	private String password;
	private int clientVersion;
	private int clientType;
	private UUID deviceId;
	/**
	 * A separate int from clientVersion on the wire; both are sent.
	 */
	private int clientVersionCode;
	private String deviceName;
	private String deviceOsVersion;
	private String systemVersion;

	public Authenticate() {
	}

	public Authenticate(String loginName, String password, int clientVersion, int clientType, UUID deviceId,
			int clientVersionCode, String deviceName, String deviceOsVersion, String systemVersion) {
		this.loginName = loginName;
		this.password = password;
		this.clientVersion = clientVersion;
		this.clientType = clientType;
		this.deviceId = deviceId;
		this.clientVersionCode = clientVersionCode;
		this.deviceName = deviceName;
		this.deviceOsVersion = deviceOsVersion;
		this.systemVersion = systemVersion;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.AUTHENTICATE;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPassword() {
		return password;
	}

	public int getClientVersion() {
		return clientVersion;
	}

	public int getClientType() {
		return clientType;
	}

	public UUID getDeviceId() {
		return deviceId;
	}

	/**
	 * The field order here defines the wire layout and must stay in step with decodeBody.
	 */
	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		buf.writeString(loginName);
		buf.writeString(password);
		buf.writeInt(clientVersion);
		buf.writeInt(clientType);
		buf.writeUUID(deviceId);
		buf.writeInt(clientVersionCode);
		buf.writeString(deviceName);
		buf.writeString(deviceOsVersion);
		buf.writeString(systemVersion);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		loginName = buf.getString();
		password = buf.getString();
		clientVersion = buf.getInt();
		clientType = buf.getInt();
		deviceId = buf.getUUID();
		clientVersionCode = buf.getInt();
		deviceName = buf.getString();
		deviceOsVersion = buf.getString();
		systemVersion = buf.getString();
	}

	/**
	 * The password, version code and device strings are left out of the text form.
	 */
	@Override
	public String toString() {
		return "Authenticate[loginName=" + loginName + ", clientVersion=" + clientVersion + ", clientType="
				+ clientType + ", deviceId=" + deviceId + "]";
	}
}
