/*
 * A plain holder used by both directions. IncomingFileTransferInfo and OutgoingFileTransferInfo
 * each own one and hand it to listeners, so its session id is what handlers compare to find their
 * transfer.
 */
package com.garterex.oa.im.imconnectionservice;

import java.util.UUID;

/**
 * What the screens are told about a file transfer: its session id, file and direction.
 */
public class FileTransferInfo {

	public enum FileTransferWay {
		Incoming, Outgoing
	}

	private UUID sessionId;
	private String fileName;
	private long fileSize;
	private String mimeType;
	private FileTransferWay way;
	/**
	 * Starts as an empty array rather than null, so getHash returns null only if setHash was given
	 * null.
	 */
	private byte[] hash = new byte[0];

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public FileTransferWay getWay() {
		return way;
	}

	public void setWay(FileTransferWay way) {
		this.way = way;
	}

	public byte[] getHash() {
		return hash;
	}

	public void setHash(byte[] hash) {
		this.hash = hash;
	}
}
