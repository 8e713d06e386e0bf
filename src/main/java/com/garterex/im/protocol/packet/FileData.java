/*
 * One chunk of file content for a transfer session, encoded as the session UUID, a long byte
 * offset, and length-prefixed bytes.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 文件数据块
 */
public class FileData extends Packet implements LargePacket {

	private static final long serialVersionUID = 1L;

	private UUID sessionId;

	/**
	 * Position of the first byte of this chunk within the file.
	 */
	private long offset;

	private byte[] data;

	public FileData() {
	}

	public FileData(UUID sessionId, long offset, byte[] data) {
		this.sessionId = sessionId;
		this.offset = offset;
		this.data = data;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.FILE_DATA;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public long getOffset() {
		return offset;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		buf.writeUUID(sessionId);
		buf.writeLong(offset);
		// Length-prefixed, so the chunk size is carried with the data.
		buf.writePrefixedBytes(data);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		sessionId = buf.getUUID();
		offset = buf.getLong();
		data = buf.getPrefixedBytes();
	}

	@Override
	public String toString() {
		// Only the length is shown, never the bytes; a null array shows as length 0.
		return "FileData[sessionId=" + sessionId + ", offset=" + offset + ", length="
				+ (data == null ? 0 : data.length) + "]";
	}
}
