/*
 * The extension attached to a push login, encoded as a fixed sequence of strings and numbers
 * through PacketBuffer. encode and decode must keep the same order. Because encode writes a null
 * Long as 0, a missing lastPushMsgId or userId comes back as 0 after a round trip, not as null.
 * PushManager registers the class under EXTENSION_ID.
 */
package com.garterex.push.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketExtension;

/**
 * Carried by the login of a push connection. Body: physicalDeviceId, appKey, appVersionCode:i32,
 * lastPushMsgId:i64, isPushEnabled:u8, userId:i64, country, language (a null number is sent as 0).
 */
public class PushPacketExtension extends PacketExtension {

	/**
	 * The id PushManager registers this class under, and the value getExtensionId reports.
	 */
	public static final int EXTENSION_ID = 20;

	private String physicalDeviceId;
	private String appKey;
	private int appVersionCode;
	/**
	 * Boxed so it can be null locally; on the wire, null and 0 are the same value.
	 */
	private Long lastPushMsgId;
	/**
	 * Held as an int but sent as the one-byte field.
	 */
	private int isPushEnabled;
	private Long userId;
	private String country;
	private String language;

	@Override
	public int getExtensionId() {
		return EXTENSION_ID;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(physicalDeviceId);
		buf.writeString(appKey);
		buf.writeInt(appVersionCode);
		// Example: a null lastPushMsgId writes 0, and decode then reads back 0L, a non-null Long.
		buf.writeLong(lastPushMsgId == null ? 0 : lastPushMsgId);
		buf.writeByte(isPushEnabled);
		buf.writeLong(userId == null ? 0 : userId);
		buf.writeString(country);
		buf.writeString(language);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		physicalDeviceId = buf.getString();
		appKey = buf.getString();
		appVersionCode = buf.getInt();
		// Autoboxed from getLong, so this field is never null after decode.
		lastPushMsgId = buf.getLong();
		isPushEnabled = buf.getByte();
		// Same as lastPushMsgId: a userId sent as null is read back as 0L.
		userId = buf.getLong();
		country = buf.getString();
		language = buf.getString();
	}

	public String getPhysicalDeviceId() {
		return physicalDeviceId;
	}

	public void setPhysicalDeviceId(String physicalDeviceId) {
		this.physicalDeviceId = physicalDeviceId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public Long getLastPushMsgId() {
		return lastPushMsgId;
	}

	public void setLastPushMsgId(Long lastPushMsgId) {
		this.lastPushMsgId = lastPushMsgId;
	}

	public int getIsPushEnabled() {
		return isPushEnabled;
	}

	public void setIsPushEnabled(int isPushEnabled) {
		this.isPushEnabled = isPushEnabled;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String toString() {
		return "PushPacketExtension[physicalDeviceId=" + physicalDeviceId + ", appKey=" + appKey
				+ ", appVersionCode=" + appVersionCode + ", lastPushMsgId=" + lastPushMsgId
				+ ", isPushEnabled=" + isPushEnabled + ", userId=" + userId + ", country=" + country
				+ ", language=" + language + "]";
	}
}
