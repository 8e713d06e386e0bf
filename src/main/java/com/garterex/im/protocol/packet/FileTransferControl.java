/*
 * Carries one signal for a file-transfer session: a session UUID, an action code and an optional
 * text. encodeBody and decodeBody handle the same three fields in the same order, so a change to
 * one must be mirrored in the other.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 文件传输控制：完成、取消、出错、开始发送
 */
public class FileTransferControl extends Packet {

	private static final long serialVersionUID = 1L;

	public static final int COMPLETE = 0;

	public static final int CANCEL = 1;

	public static final int ERROR = 2;

	public static final int START = 3;

	private UUID sessionId;

	/**
	 * Written as one byte and read back unsigned, so only 0 to 255 round-trip; for example, -1
	 * would decode as 255.
	 */
	private int action;

	private String message;

	/**
	 * PacketTypes.newPacket needs this constructor, because it builds an empty packet with
	 * newInstance and then lets decodeBody fill it.
	 */
	public FileTransferControl() {
	}

	public FileTransferControl(UUID sessionId, int action, String message) {
		this.sessionId = sessionId;
		this.action = action;
		this.message = message;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.FILE_TRANSFER_CONTROL;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public int getAction() {
		return action;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		buf.writeUUID(sessionId);
		buf.writeByte(action);
		buf.writeString(message);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		sessionId = buf.getUUID();
		action = buf.getByte();
		message = buf.getString();
	}

	@Override
	public String toString() {
		return "FileTransferControl[sessionId=" + sessionId + ", action=" + action + ", message=" + message + "]";
	}
}
