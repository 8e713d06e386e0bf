/*
 * Receives one download session. The caller sends START with startReceiveFile, and the connection
 * then feeds FileData and control packets to processPacket. Each chunk is appended to the output
 * stream and counted from the negotiated offset. An MD5 hash is checked on COMPLETE only for a
 * transfer that starts at 0. Packets that arrive after the end are ignored.
 */
package com.garterex.im.client.filetransfer;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.protocol.packet.FileData;
import com.garterex.im.protocol.packet.FileTransferControl;
import com.garterex.im.protocol.packet.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 下载：startReceiveFile 请服务器开始发送，数据从协商的偏移写入输出流
 */
public class IncomingFileTransfer extends FileTransfer {

	/**
	 * Bytes already held before this session; received data continues from this point.
	 */
	private final long offset;

	private final byte[] hash;

	/**
	 * Null when no hash check applies (no hash given, or a resumed download).
	 */
	private MessageDigest digest;

	private OutputStream out;

	/**
	 * Running byte total reported to listeners, counted from the offset rather than from zero.
	 */
	private long processed;

	public IncomingFileTransfer(ImConnection connection, UUID sessionId, long fileSize, long offset, byte[] hash) {
		super(connection, sessionId, fileSize);
		this.offset = offset;
		this.processed = offset;
		// The hash covers the whole file, so it is checked only when receiving from the start.
		if (hash != null && hash.length > 0 && offset == 0) {
			this.hash = hash;
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		} else {
			this.hash = null;
		}
	}

	/**
	 * Returns at once; progress and the end come through the listeners.
	 */
	public void startReceiveFile(OutputStream out) {
		// Set before START is sent, because processPacket writes to out as soon as FileData
		// arrives.
		this.out = out;
		try {
			connection.sendPacket(new FileTransferControl(getSessionId(), FileTransferControl.START, null));
		} catch (ImException e) {
			fireError(new FileTransferException("Can not start receiving", e));
		}
	}

	@Override
	public void processPacket(Packet packet) {
		if (isFinished()) {
			return;
		}
		if (packet instanceof FileData) {
			byte[] data = ((FileData) packet).getData();
			// Empty chunks are skipped, so they neither touch the stream nor produce a progress
			// event.
			if (data == null || data.length == 0) {
				return;
			}
			try {
				out.write(data);
			} catch (IOException e) {
				// A local write failure also tells the sender to stop, then ends the session with
				// the IOException.
				sendControl(FileTransferControl.CANCEL, null);
				fireError(e);
				return;
			}
			if (digest != null) {
				digest.update(data);
			}
			// For example, with offset 1000 and a 500-byte chunk, progress reads 1500 of the file
			// size.
			processed += data.length;
			fireDataProcessed(processed, getFileSize());
		} else if (packet instanceof FileTransferControl) {
			FileTransferControl control = (FileTransferControl) packet;
			switch (control.getAction()) {
			case FileTransferControl.COMPLETE:
				try {
					out.flush();
				} catch (IOException e) {
					fireError(e);
					return;
				}
				// When no data arrived at all (for example, an empty file from offset 0), a single
				// progress event is still reported before the end.
				if (processed == offset) {
					fireDataProcessed(processed, getFileSize());
				}
				// The digest is finished only when checking is on; a mismatch ends the transfer
				// with FileContentInvalidException instead of completing it.
				if (digest != null && !MessageDigest.isEqual(digest.digest(), hash)) {
					fireError(new FileContentInvalidException("File content does not match its hash"));
				} else {
					fireComplete();
				}
				break;
			case FileTransferControl.CANCEL:
				fireCancel();
				break;
			case FileTransferControl.ERROR:
				fireError(new FileTransferException(
						control.getMessage() == null ? "Download failed" : control.getMessage()));
				break;
			}
		}
	}
}
