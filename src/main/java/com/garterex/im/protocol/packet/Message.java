/*
 * A chat message packet whose body, after the AddressedPacket fields, holds type codes, text, an
 * arrival time and a set of typed attributes. The typed get and set methods only delegate to the
 * AttributeSupport instance, which encodeBody writes last and decodeBody rebuilds. toByteArray and
 * fromBytes reuse the same body encoding, plus the extension container, to turn a message into a
 * standalone byte array and back.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.v2.packets.v3.AttributeSupport;

/**
 * 聊天消息。messageType：0 单聊，1 群聊，2 系统通知。
 */
public class Message extends AddressedPacket implements LargePacket {

	private static final long serialVersionUID = 1L;

	private int messageType;

	private int businessType;

	private String messageBody;

	private long arrivedTime;

	private transient AttributeSupport attributes = new AttributeSupport();

	@Override
	public int getPacketType() {
		return PacketTypes.MESSAGE;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public long getArrivedTime() {
		return arrivedTime;
	}

	public void setArrivedTime(long arrivedTime) {
		this.arrivedTime = arrivedTime;
	}

	public Integer getByteAttribute(int key) {
		return attributes.getByteAttribute(key);
	}

	public Integer getShortAttribute(int key) {
		return attributes.getShortAttribute(key);
	}

	public Integer getIntAttribute(int key) {
		return attributes.getIntAttribute(key);
	}

	public Long getLongAttribute(int key) {
		return attributes.getLongAttribute(key);
	}

	public String getStringAttribute(int key) {
		return attributes.getStringAttribute(key);
	}

	public byte[] getByteArrayAttribute(int key) {
		return attributes.getByteArrayAttribute(key);
	}

	public void setByteAttribute(int key, int value) {
		attributes.setByteAttribute(key, value);
	}

	public void setShortAttribute(int key, int value) {
		attributes.setShortAttribute(key, value);
	}

	public void setIntAttribute(int key, int value) {
		attributes.setIntAttribute(key, value);
	}

	public void setLongAttribute(int key, long value) {
		attributes.setLongAttribute(key, value);
	}

	public void setStringAttribute(int key, String value) {
		attributes.setStringAttribute(key, value);
	}

	public void setByteArrayAttribute(int key, byte[] value) {
		attributes.setByteArrayAttribute(key, value);
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		super.encodeBody(buf);
		// messageType is one byte, so only 0 to 255 survive; businessType is a full signed int.
		buf.writeByte(messageType);
		buf.writeInt(businessType);
		buf.writeString(messageBody);
		buf.writeLong(arrivedTime);
		// Attributes must stay last in the body, because decodeBody reads them after arrivedTime.
		attributes.encode(buf);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		super.decodeBody(buf);
		messageType = buf.getByte();
		businessType = buf.getInt();
		messageBody = buf.getString();
		arrivedTime = buf.getLong();
		// A fresh AttributeSupport replaces the old one, so attributes this object held before are
		// not kept alongside the decoded ones.
		attributes = new AttributeSupport();
		attributes.decode(buf);
	}

	/**
	 * The stored form: the packet body followed by the extensions, as on the wire.
	 */
	public byte[] toByteArray() throws ProtocolException {
		PacketBuffer buf = new PacketBuffer();
		encodeBody(buf);
		// The extension container writes nothing when empty, so a message without extensions ends
		// right after its attributes.
		getPacketExtensions().encode(buf);
		return buf.toByteArray();
	}

	public static Message fromBytes(byte[] bytes) throws ProtocolException {
		PacketBuffer buf = new PacketBuffer(bytes);
		Message message = new Message();
		message.decodeBody(buf);
		// Extensions are read only when bytes remain, which matches the empty container writing
		// nothing; with one extension, the next byte is its count of 1.
		if (buf.hasRemaining()) {
			message.getPacketExtensions().decode(buf);
		}
		return message;
	}

	@Override
	public String toString() {
		return "Message[id=" + getId() + ", from=" + getFrom() + ", to=" + getTo() + ", messageType=" + messageType
				+ ", businessType=" + businessType + ", body=" + messageBody + "]";
	}
}
