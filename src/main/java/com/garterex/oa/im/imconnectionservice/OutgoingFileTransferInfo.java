/*
 * Built from a File, it takes the name, the length and a MIME type guessed from the name; the
 * session id, target and receiver are set later through setters. openFile returns a fresh stream
 * each time and closes the previous one, so a retried upload reads the file from its first byte.
 * closeFile releases the stream. canceled and outgoingFileTransfer are volatile, because a cancel
 * can be set on a thread other than the uploading one.
 */
package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.UUID;

/**
 * A local file to upload. target is where the server stores it, receiver who may fetch it.
 */
public class OutgoingFileTransferInfo {
	private File file;
	private PeerId target;
	private PeerId receiver;
	private FileTransferInfo fileTransferInfo = new FileTransferInfo();
	private volatile boolean canceled = false;
	private volatile OutgoingFileTransfer outgoingFileTransfer;
	private InputStream inputStream;

	public OutgoingFileTransferInfo(File file) {
		this.file = file;
		fileTransferInfo.setFileName(file.getName());
		// The length is read once here; later changes to the file are not seen, and a missing file
		// gives 0.
		fileTransferInfo.setFileSize(file.length());
		// guessContentTypeFromName returns null for an unknown extension, so the MIME type may be
		// null until setMimeType is called.
		fileTransferInfo.setMimeType(URLConnection.guessContentTypeFromName(file.getName()));
		fileTransferInfo.setWay(FileTransferInfo.FileTransferWay.Outgoing);
	}

	public FileTransferInfo getFileTransferInfo() {
		return fileTransferInfo;
	}

	public UUID getSessionId() {
		return fileTransferInfo.getSessionId();
	}

	public void setSessionId(UUID sessionId) {
		fileTransferInfo.setSessionId(sessionId);
	}

	public String getFileName() {
		return fileTransferInfo.getFileName();
	}

	public long getFileSize() {
		return fileTransferInfo.getFileSize();
	}

	public String getMimeType() {
		return fileTransferInfo.getMimeType();
	}

	public void setMimeType(String mimeType) {
		fileTransferInfo.setMimeType(mimeType);
	}

	public PeerId getTarget() {
		return target;
	}

	public void setTarget(PeerId target) {
		this.target = target;
	}

	public PeerId getReceiver() {
		return receiver;
	}

	public void setReceiver(PeerId receiver) {
		this.receiver = receiver;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled() {
		canceled = true;
	}

	public OutgoingFileTransfer getOutgoingFileTransfer() {
		return outgoingFileTransfer;
	}

	public void setOutgoingFileTransfer(OutgoingFileTransfer outgoingFileTransfer) {
		this.outgoingFileTransfer = outgoingFileTransfer;
	}

	public InputStream openFile() throws IOException {
		closeFile();
		inputStream = new FileInputStream(file);
		return inputStream;
	}

	public void closeFile() throws IOException {
		if (inputStream != null) {
			try {
				inputStream.close();
			} finally {
				// Cleared even when close throws, so a second call does nothing.
				inputStream = null;
			}
		}
	}
}
