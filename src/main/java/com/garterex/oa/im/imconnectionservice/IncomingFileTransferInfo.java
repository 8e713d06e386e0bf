/*
 * Holds one download: the local file, the peer and the file id to fetch, and a FileTransferInfo
 * for listeners. getCurrentOffset tells where to resume. getOutputStream is null until initialize
 * opens the append stream, and null again after closeFile. getLocalHash allows the finished file
 * to be compared with a known hash. canceled and incomingFileTransfer are volatile, so a value set
 * on one thread is seen by another.
 */
package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * A file to download into a local file. Bytes already in the local file are kept, so a download
 * resumes from the local file's length.
 */
public class IncomingFileTransferInfo {
	private File localFile;
	private PeerId target;
	private UUID fileId;
	private FileTransferInfo fileTransferInfo = new FileTransferInfo();
	private volatile boolean canceled = false;
	private volatile IncomingFileTransfer incomingFileTransfer;
	private OutputStream outputStream;

	public IncomingFileTransferInfo(File localFile, PeerId target, UUID fileId, UUID sessionId,
			String fileName, long fileSize, String mimeType) {
		this.localFile = localFile;
		this.target = target;
		this.fileId = fileId;
		fileTransferInfo.setSessionId(sessionId);
		fileTransferInfo.setFileName(fileName);
		fileTransferInfo.setFileSize(fileSize);
		fileTransferInfo.setMimeType(mimeType);
		fileTransferInfo.setWay(FileTransferInfo.FileTransferWay.Incoming);
	}

	public FileTransferInfo getFileTransferInfo() {
		return fileTransferInfo;
	}

	public UUID getSessionId() {
		return fileTransferInfo.getSessionId();
	}

	public String getFileName() {
		return fileTransferInfo.getFileName();
	}

	public String getMimeType() {
		return fileTransferInfo.getMimeType();
	}

	public void setFileSize(long fileSize) {
		fileTransferInfo.setFileSize(fileSize);
	}

	public byte[] getHash() {
		return fileTransferInfo.getHash();
	}

	public PeerId getTarget() {
		return target;
	}

	public UUID getFileId() {
		return fileId;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled() {
		canceled = true;
	}

	public IncomingFileTransfer getIncomingFileTransfer() {
		return incomingFileTransfer;
	}

	public void setIncomingFileTransfer(IncomingFileTransfer incomingFileTransfer) {
		this.incomingFileTransfer = incomingFileTransfer;
	}

	/**
	 * Bytes already received.
	 */
	public long getCurrentOffset() {
		// A local file of 40960 bytes left by an earlier attempt resumes at offset 40960; a
		// missing file starts at 0.
		return localFile.exists() ? localFile.length() : 0;
	}

	/**
	 * Opens the local file for appending, creating it and its folder when missing.
	 */
	public void initialize() throws IOException {
		File dir = localFile.getParentFile();
		if (dir != null && !dir.exists()) {
			// The result of mkdirs is not checked; if the folder is still missing, createNewFile
			// below throws IOException to the caller.
			dir.mkdirs();
		}
		if (!localFile.exists()) {
			localFile.createNewFile();
		}
		// true means append, so existing bytes stay and new data continues at getCurrentOffset.
		outputStream = new FileOutputStream(localFile, true);
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void closeFile() throws IOException {
		if (outputStream != null) {
			try {
				outputStream.close();
			} finally {
				// Cleared even when close throws, so a second closeFile does nothing.
				outputStream = null;
			}
		}
	}

	/**
	 * MD5 of the local file, empty when it can not be read.
	 */
	public byte[] getLocalHash() {
		InputStream in = null;
		try {
			// Reads the whole file in 8192-byte blocks. A missing or unreadable file yields an
			// empty array, which never equals a 16-byte MD5.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(localFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
			return digest.digest();
		} catch (IOException | NoSuchAlgorithmException e) {
			return new byte[0];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
