/*
 * Describes a file upload or download aimed at the peer set through setTo. The two factories fill
 * different fields: upload sets receiver, name, size, content type and hash, and download sets
 * session id, file id and offset. Every field is still written on each encode, with nulls as null
 * markers and unset numbers as 0. So decodeBody always reads the same layout after the
 * AddressedPacket fields.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * 文件传输协商请求，to 为文件存放处。服务器以同 id 的 {@link FileTransferResponse} 应答。
 */
public class FileTransferRequest extends AddressedPacket {

	private static final long serialVersionUID = 1L;

	public static final int UPLOAD = 0;

	public static final int DOWNLOAD = 1;

	private int direction;

	private PeerId receiver;

	private UUID sessionId;

	private UUID fileId;

	private String fileName;

	private long fileSize;

	private String contentType;

	private byte[] hash;

	/**
	 * Only download sets this; upload leaves it at 0.
	 */
	private long offset;

	/**
	 * newPacket's newInstance needs this constructor, and both factories also start from it.
	 */
	public FileTransferRequest() {
	}

	public static FileTransferRequest upload(PeerId target, PeerId receiver, String fileName, long fileSize,
			String contentType, byte[] hash) {
		FileTransferRequest request = new FileTransferRequest();
		request.direction = UPLOAD;
		request.setTo(target);
		request.receiver = receiver;
		request.fileName = fileName;
		request.fileSize = fileSize;
		request.contentType = contentType;
		request.hash = hash;
		return request;
	}

	public static FileTransferRequest download(UUID sessionId, PeerId target, UUID fileId, long offset) {
		FileTransferRequest request = new FileTransferRequest();
		request.direction = DOWNLOAD;
		request.setTo(target);
		request.sessionId = sessionId;
		request.fileId = fileId;
		request.offset = offset;
		return request;
	}

	@Override
	public int getPacketType() {
		return PacketTypes.FILE_TRANSFER_REQUEST;
	}

	public int getDirection() {
		return direction;
	}

	public PeerId getReceiver() {
		return receiver;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public UUID getFileId() {
		return fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getHash() {
		return hash;
	}

	public long getOffset() {
		return offset;
	}

	@Override
	public void encodeBody(PacketBuffer buf) throws ProtocolException {
		// The AddressedPacket fields come first, and decodeBody calls super at the same point, so
		// both sides stay aligned.
		super.encodeBody(buf);
		buf.writeByte(direction);
		PeerId.write(buf, receiver);
		buf.writeUUID(sessionId);
		buf.writeUUID(fileId);
		buf.writeString(fileName);
		buf.writeLong(fileSize);
		buf.writeString(contentType);
		// A null hash is written as length -1 and comes back null; a zero-length hash comes back
		// as an empty array, not null.
		buf.writePrefixedBytes(hash);
		buf.writeLong(offset);
	}

	@Override
	public void decodeBody(PacketBuffer buf) throws ProtocolException {
		super.decodeBody(buf);
		direction = buf.getByte();
		receiver = PeerId.read(buf);
		sessionId = buf.getUUID();
		fileId = buf.getUUID();
		fileName = buf.getString();
		fileSize = buf.getLong();
		contentType = buf.getString();
		hash = buf.getPrefixedBytes();
		offset = buf.getLong();
	}

	/**
	 * Leaves out receiver, contentType and hash.
	 */
	@Override
	public String toString() {
		return "FileTransferRequest[id=" + getId() + ", direction=" + direction + ", to=" + getTo() + ", sessionId="
				+ sessionId + ", fileId=" + fileId + ", fileName=" + fileName + ", fileSize=" + fileSize
				+ ", offset=" + offset + "]";
	}
}
