/*
 * Base for one file-transfer session. It holds the connection, session id, size and listener list,
 * and makes sure that at most one of complete, cancel or error reaches the listeners. Subclasses
 * get the session's packets through processPacket and report through the protected fire methods.
 * Each end event first flips the shared finished flag with compareAndSet, so when threads race
 * only the winner notifies and the others do nothing. Progress events are not guarded by the flag.
 */
package com.garterex.im.client.filetransfer;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.protocol.packet.FileTransferControl;
import com.garterex.im.protocol.packet.Packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次文件传输。结束（完成、取消、出错）只通知一次。
 */
public abstract class FileTransfer {

	private static Logger logger = LoggerFactory.getLogger(FileTransfer.class);

	protected final ImConnection connection;

	private final UUID sessionId;

	private final long fileSize;

	/**
	 * Copy-on-write, so a listener can be added from one thread while another thread is iterating
	 * to fire events.
	 */
	private final List<FileTransferListener> listeners = new CopyOnWriteArrayList<FileTransferListener>();

	/**
	 * Set exactly once by whichever of cancel, fireComplete, fireCancel or fireError runs first;
	 * later end events are ignored.
	 */
	private final AtomicBoolean finished = new AtomicBoolean();

	protected FileTransfer(ImConnection connection, UUID sessionId, long fileSize) {
		this.connection = connection;
		this.sessionId = sessionId;
		this.fileSize = fileSize;
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void addFileTransferListener(FileTransferListener listener) {
		listeners.add(listener);
	}

	/**
	 * Local cancel: it tells the peer with a CANCEL control and then notifies onCancel. A second
	 * call, or a call after the transfer has ended, does nothing.
	 */
	public void cancel() {
		if (finished.compareAndSet(false, true)) {
			sendControl(FileTransferControl.CANCEL, null);
			for (FileTransferListener l : listeners) {
				l.onCancel(this);
			}
		}
	}

	public boolean isFinished() {
		return finished.get();
	}

	/**
	 * Called by the connection with each FileData/FileTransferControl packet of this session.
	 */
	public abstract void processPacket(Packet packet);

	/**
	 * Called by the connection when it closes while the transfer runs.
	 */
	public void connectionClosed() {
		// Goes through fireError, so a transfer that has already ended gets no extra error event.
		fireError(new FileTransferException("Connection closed"));
	}

	/**
	 * Send failures are only logged, so a control that cannot be sent never stops the cancel or
	 * error notification that follows it.
	 */
	protected void sendControl(int action, String message) {
		try {
			connection.sendPacket(new FileTransferControl(sessionId, action, message));
		} catch (ImException e) {
			logger.info("file transfer control not sent: " + e.getMessage());
		}
	}

	/**
	 * Not checked against finished, so a progress event from another thread can arrive after the
	 * end event.
	 */
	protected void fireDataProcessed(long processed, long total) {
		for (FileTransferListener l : listeners) {
			l.onDataProcessed(this, processed, total);
		}
	}

	protected void fireComplete() {
		if (finished.compareAndSet(false, true)) {
			for (FileTransferListener l : listeners) {
				l.onComplete(this);
			}
		}
	}

	protected void fireCancel() {
		if (finished.compareAndSet(false, true)) {
			for (FileTransferListener l : listeners) {
				l.onCancel(this);
			}
		}
	}

	protected void fireError(Throwable e) {
		if (finished.compareAndSet(false, true)) {
			for (FileTransferListener l : listeners) {
				l.onError(this, e);
			}
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[sessionId=" + sessionId + ", fileSize=" + fileSize + "]";
	}
}
