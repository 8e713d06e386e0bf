/*
 * Acknowledges a message by its UUID with a status code, sent after the AddressedPacket fields;
 * decodeBody reads messageId and then status, in the order encodeBody writes them.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 消息回执。status：0 服务器已收到，1 无法投递，2 对方客户端已收到。
 */
public class MessageReceipt extends AddressedPacket {

	private static final long serialVersionUID = 1L;

	public static final int STATUS_ACCEPTED = 0;

	public static final int STATUS_UNDELIVERABLE = 1;

	public static final int STATUS_DELIVERED = 2;

	private UUID messageId;

	/**
	 * Holds one of the STATUS_ constants; it is written as a byte, so only 0 to 255 round-trip,
	 * and other codes are not rejected.
	 */
	private int status;

	public MessageReceipt() {
	}

	/**
	 * Does not set the addresses; the sender must set them separately.
	 */
	public MessageReceipt(UUID messageId, int status) {
		this.messageId = messageId;
		this.status = status;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.MESSAGE_RECEIPT;
	}

	public UUID getMessageId() {
		return messageId;
	}

	public void setMessageId(UUID messageId) {
		this.messageId = messageId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		super.encodeBody(buf);
		buf.writeUUID(messageId);
		buf.writeByte(status);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		super.decodeBody(buf);
		messageId = buf.getUUID();
		status = buf.getByte();
	}

	@Override
	public String toString() {
		// Shows the addresses but not the packet's own id.
		return "MessageReceipt[messageId=" + messageId + ", status=" + status + ", from=" + getFrom() + ", to="
				+ getTo() + "]";
	}
}
