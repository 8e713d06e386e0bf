/*
 * Sends one upload session. sendFile starts a daemon thread that reads the stream in 32 KiB
 * chunks, sends each chunk as FileData at its running offset, and then sends COMPLETE. The
 * transfer counts as finished only when the server's COMPLETE, CANCEL or ERROR control reaches
 * processPacket. A local cancel sets finished, which stops the read loop at the next check.
 */
package com.garterex.im.client.filetransfer;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.protocol.packet.FileData;
import com.garterex.im.protocol.packet.FileTransferControl;
import com.garterex.im.protocol.packet.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * 上传：sendFile 在后台线程发送数据块，服务器确认保存后通知完成
 */
public class OutgoingFileTransfer extends FileTransfer {

	/**
	 * 32 × 1024 = 32768 bytes per FileData packet at most.
	 */
	private static final int CHUNK_SIZE = 32 * 1024;

	public OutgoingFileTransfer(ImConnection connection, UUID sessionId, long fileSize) {
		super(connection, sessionId, fileSize);
	}

	/**
	 * Returns at once; progress and the end are reported through the listeners.
	 */
	public void sendFile(final InputStream in) {
		Thread sender = new Thread("File upload " + getSessionId()) {
			@Override
			public void run() {
				send(in);
			}
		};
		// Daemon, so an unfinished upload does not keep the JVM running.
		sender.setDaemon(true);
		sender.start();
	}

	private void send(InputStream in) {
		byte[] chunk = new byte[CHUNK_SIZE];
		long offset = 0;
		try {
			int n;
			// Checked before each read, so cancel or an error stops sending within one chunk.
			while (!isFinished() && (n = in.read(chunk)) != -1) {
				// A zero-length read is retried without sending an empty packet.
				if (n == 0) {
					continue;
				}
				// The buffer is reused on the next read, so each packet gets its own copy of
				// exactly n bytes. For example, reads of 32768 and then 100 bytes go out at
				// offsets 0 and 32768.
				connection.sendPacket(new FileData(getSessionId(), offset, Arrays.copyOf(chunk, n)));
				offset += n;
				fireDataProcessed(offset, getFileSize());
			}
			// Ended during the loop, so COMPLETE is not sent.
			if (isFinished()) {
				return;
			}
			// An empty stream still reports one progress event of 0.
			if (offset == 0) {
				fireDataProcessed(0, getFileSize());
			}
			// This only announces the end of the data; fireComplete waits for the server's
			// COMPLETE in processPacket.
			connection.sendPacket(new FileTransferControl(getSessionId(), FileTransferControl.COMPLETE, null));
		} catch (IOException e) {
			// A read failure is reported to the peer as ERROR with the exception message before
			// local listeners are told.
			sendControl(FileTransferControl.ERROR, e.getMessage());
			fireError(e);
		} catch (ImException e) {
			// A failed send is not reported to the peer, since the connection itself failed.
			fireError(new FileTransferException("File sending failed", e));
		}
	}

	@Override
	public void processPacket(Packet packet) {
		if (!(packet instanceof FileTransferControl)) {
			return;
		}
		FileTransferControl control = (FileTransferControl) packet;
		switch (control.getAction()) {
		case FileTransferControl.COMPLETE:
			fireComplete();
			break;
		case FileTransferControl.CANCEL:
			fireCancel();
			break;
		case FileTransferControl.ERROR:
			fireError(new FileTransferException(control.getMessage() == null ? "Upload failed" : control.getMessage()));
			break;
		}
	}
}
