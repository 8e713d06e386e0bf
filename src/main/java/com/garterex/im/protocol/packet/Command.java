/*
 * An addressed command packet. After the inherited id, from and to, it encodes the command type as
 * one byte, the command id as an int, and then a keyed attribute set. The typed getters and
 * setters just pass through to that attribute set.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * 命令。commandType：0 请求，1 成功应答，2 错误应答；应答带请求的 id。
 */
public class Command extends AddressedPacket implements LargePacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Written as one byte on the wire.
	 */
	private int commandType;

	private int commandId;

	/**
	 * Transient, so Java serialization skips it; decodeBody always installs a fresh instance.
	 */
	private transient AttributeSupport attributes = new AttributeSupport();

	@Override
	public int getPacketType() {
		return PacketTypes.COMMAND;
	}

	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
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
		// The parent fields come first, so they lead the body on the wire.
		super.encodeBody(buf);
		buf.writeByte(commandType);
		buf.writeInt(commandId);
		attributes.encode(buf);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		super.decodeBody(buf);
		commandType = buf.getByte();
		commandId = buf.getInt();
		// A new instance, so attributes from an earlier decode never linger.
		attributes = new AttributeSupport();
		attributes.decode(buf);
	}

	@Override
	public String toString() {
		// The attribute values are not part of the text form.
		return "Command[id=" + getId() + ", from=" + getFrom() + ", to=" + getTo() + ", commandType=" + commandType
				+ ", commandId=" + commandId + "]";
	}
}
