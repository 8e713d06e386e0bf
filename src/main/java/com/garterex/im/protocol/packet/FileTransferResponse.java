/*
 * Answers a FileTransferRequest. The constructor copies the request's id through setId so the
 * reply can be paired with its request, and it carries status, session id, size, hash and a reason
 * text. These fields are encoded after the AddressedPacket fields and decoded in the same order.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 文件传输协商应答，id 同请求。status 0 接受，1 拒绝（message 为原因）。
 */
public class FileTransferResponse extends AddressedPacket {

	private static final long serialVersionUID = 1L;

	public static final int ACCEPTED = 0;

	public static final int REJECTED = 1;

	/**
	 * Holds ACCEPTED or REJECTED and is sent as one byte; any value from 0 to 255 decodes, and
	 * nothing here rejects other codes.
	 */
	private int status;

	private UUID sessionId;

	private long fileSize;

	private byte[] hash;

	private String message;

	public FileTransferResponse() {
	}

	/**
	 * Leaves the addresses unset; a caller that needs them must set them separately.
	 */
	public FileTransferResponse(UUID requestId, int status, UUID sessionId, long fileSize, byte[] hash,
			String message) {
		setId(requestId);
		this.status = status;
		this.sessionId = sessionId;
		this.fileSize = fileSize;
		this.hash = hash;
		this.message = message;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.FILE_TRANSFER_RESPONSE;
	}

	public int getStatus() {
		return status;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public byte[] getHash() {
		return hash;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		super.encodeBody(buf);
		buf.writeByte(status);
		buf.writeUUID(sessionId);
		buf.writeLong(fileSize);
		buf.writePrefixedBytes(hash);
		buf.writeString(message);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		super.decodeBody(buf);
		status = buf.getByte();
		sessionId = buf.getUUID();
		fileSize = buf.getLong();
		hash = buf.getPrefixedBytes();
		message = buf.getString();
	}

	@Override
	public String toString() {
		return "FileTransferResponse[id=" + getId() + ", status=" + status + ", sessionId=" + sessionId
				+ ", fileSize=" + fileSize + ", message=" + message + "]";
	}
}
