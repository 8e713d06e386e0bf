/*
 * Three holders track a transfer. connecting is the queue guarded by this object's monitor;
 * current is the item between leaving the queue and getting its OutgoingFileTransfer; working
 * holds the running transfers. addOutgoingFileTransferInfo and notifyConnected wake the worker,
 * and otherwise it rechecks every 5 seconds. MyFileTransferListener gets progress and outcome,
 * writes sizes and statuses through FileTransferService and MessageService, and reports through
 * MsgEventService. Nothing is uploaded until start has launched the worker.
 */
package com.garterex.oa.im.imconnectionservice;

import android.util.Log;

import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferException;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.PendTransferFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One daemon thread uploads queued files while connected. A transfer cut off by a lost connection
 * goes back to the queue and starts over once connected again; one the server refuses is marked
 * failed. When a chat file is stored, its message goes out with attribute 258 set to the id under
 * which the server keeps the file.
 */
public class OutgoingFileTransferPool implements Runnable {
	private ConnectionService service;
	/**
	 * Guarded by synchronized(this), not by a lock of its own.
	 */
	private List<OutgoingFileTransferInfo> connecting = new ArrayList<OutgoingFileTransferInfo>();
	/**
	 * A synchronized list; it is iterated under its own lock in cancelFileTransfer.
	 */
	private List<OutgoingFileTransferInfo> working = Collections.synchronizedList(new ArrayList<OutgoingFileTransferInfo>());
	private volatile OutgoingFileTransferInfo current = null;

	public OutgoingFileTransferPool(ConnectionService service) {
		this.service = service;
	}

	public void addOutgoingFileTransferInfo(OutgoingFileTransferInfo info) {
		synchronized (this) {
			connecting.add(info);
			notifyAll();
		}
	}

	public void notifyConnected() {
		synchronized (this) {
			notifyAll();
		}
	}

	/**
	 * Checks the three holders in order. For current it only sets a flag that the worker checks
	 * later; a queued item is removed and reported as cancelled at once; a running transfer is
	 * cancelled through its OutgoingFileTransfer. Returns false for an unknown session.
	 */
	public boolean cancelFileTransfer(UUID sessionId) {
		synchronized (this) {
			if (current != null && current.getSessionId().equals(sessionId)) {
				current.setCanceled();
				return true;
			}
			for (OutgoingFileTransferInfo info : connecting) {
				if (info.getSessionId().equals(sessionId)) {
					// The loop returns right after removing, so iteration does not go on over the
					// changed list.
					connecting.remove(info);
					cancelled(info);
					return true;
				}
			}
			synchronized (working) {
				for (OutgoingFileTransferInfo info : working) {
					if (info.getSessionId().equals(sessionId)) {
						info.getOutgoingFileTransfer().cancel();
						return true;
					}
				}
			}
			return false;
		}
	}

	public void start() {
		Thread thread = new Thread(this, "Outgoing file transfer worker thread");
		// Daemon, so this endless loop does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	private void waitSilent() {
		synchronized (this) {
			try {
				// A bounded wait: without a notify, the queue and the connection are rechecked
				// every 5 seconds, and an interrupt is treated like a timeout.
				wait(5000);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			OutgoingFileTransferInfo info;
			synchronized (this) {
				// Waits while the queue is empty or the service is offline; waitSilent re-enters
				// the same monitor.
				if (connecting.size() == 0 || !service.isConnected()) {
					waitSilent();
					continue;
				}
				info = connecting.remove(0);
				current = info;
			}
			// Catches a cancel that was set while the item was current.
			if (info.isCanceled()) {
				cancelled(info);
				continue;
			}
			try {
				InputStream in = info.openFile();
				OutgoingFileTransfer transfer = service.getConnection()
						.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(info.getTarget(),
								info.getReceiver(), info.getFileName(), info.getFileSize(), info.getMimeType(),
								new byte[0]);
				info.setOutgoingFileTransfer(transfer);
				transfer.addFileTransferListener(new MyFileTransferListener(info));
				// Moving the item from current to working in one block means cancelFileTransfer
				// finds it in exactly one holder; a flag set before this point is acted on here.
				synchronized (this) {
					current = null;
					working.add(info);
					if (info.isCanceled()) {
						transfer.cancel();
						// continue skips sendFile for a cancelled transfer.
						continue;
					}
				}
				transfer.sendFile(in);
				Log.d("rim.file", "Sending file data [" + info.getFileName() + "]");
			} catch (FileTransferException e) {
				// The server refused the upload: there is no retry, and the message is marked
				// failed.
				Log.d("rim.file", "Upload of [" + info.getFileName() + "] refused", e);
				current = null;
				finished(info);
				failed(info);
			} catch (IOException e) {
				// The local file could not be opened: it is marked failed without a retry.
				Log.d("rim.file", "Can not open [" + info.getFileName() + "]", e);
				current = null;
				failed(info);
			} catch (Exception e) {
				// Any other failure, such as a dropped connection, puts the item at the end of the
				// queue and pauses. The next try starts from byte 0, because openFile reopens the
				// file.
				Log.d("rim.file", "Upload of [" + info.getFileName() + "] scheduled later", e);
				finished(info);
				synchronized (this) {
					current = null;
					connecting.add(info);
				}
				waitSilent();
			}
		}
	}

	/**
	 * Maps the transfer's session to its chat message through the stored PendTransferFile; returns
	 * null when there is no record.
	 */
	private String getMsgId(OutgoingFileTransferInfo info) {
		PendTransferFile file = FileTransferService.newFileTransferService(service.getApplicationContext())
				.getPendTransferFile(info.getSessionId());
		return file == null ? null : file.getMsgId();
	}

	/**
	 * The storage updates sit in a try, so the error event fires even if they throw.
	 */
	private void failed(OutgoingFileTransferInfo info) {
		try {
			FileTransferService.newFileTransferService(service.getApplicationContext()).updateStatusToError(info.getSessionId());
			String msgId = getMsgId(info);
			if (msgId != null) {
				MessageService.newMessageService(service.getApplicationContext()).setMessageSendFailed(msgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgEventService.newInstance(service).fireError(info.getFileTransferInfo());
	}

	private void cancelled(OutgoingFileTransferInfo info) {
		try {
			FileTransferService.newFileTransferService(service.getApplicationContext()).updateStatusToCancel(info.getSessionId());
			String msgId = getMsgId(info);
			if (msgId != null) {
				MessageService.newMessageService(service.getApplicationContext()).setMessageSendCancel(msgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MsgEventService.newInstance(service).fireCanceled(info.getFileTransferInfo());
	}

	/**
	 * Closes the stream, drops the item from working and detaches the transfer; it leaves the
	 * status alone, so each caller follows with failed, cancelled or success handling.
	 */
	private void finished(OutgoingFileTransferInfo info) {
		try {
			info.closeFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		working.remove(info);
		info.setOutgoingFileTransfer(null);
	}

	private class MyFileTransferListener implements FileTransferListener {
		private OutgoingFileTransferInfo info;
		/**
		 * Time of the last progress event in milliseconds; -1 before the first one.
		 */
		private long lastFired = -1;

		private MyFileTransferListener(OutgoingFileTransferInfo info) {
			this.info = info;
		}

		@Override
		public void onDataProcessed(FileTransfer transfer, long processed, long total) {
			FileTransferService.newFileTransferService(service.getApplicationContext()).updateSentSize(info.getSessionId(), processed);
			// The stored size is updated on every chunk, but events fire at most once a second,
			// plus on the first and the final chunk. For example, chunks at 0, 400 and 1200 ms
			// fire events at 0 and 1200.
			if (lastFired == -1 || System.currentTimeMillis() - lastFired >= 1000 || processed == total) {
				MsgEventService.newInstance(service).fireDataProcessed(info.getFileTransferInfo(), processed, total);
				lastFired = System.currentTimeMillis();
			}
		}

		@Override
		public void onComplete(FileTransfer transfer) {
			finished(info);
			try {
				FileTransferService.newFileTransferService(service.getApplicationContext()).updateStatusToSuccess(info.getSessionId());
				String msgId = getMsgId(info);
				if (msgId != null) {
					MessageService messageService = MessageService.newMessageService(service.getApplicationContext());
					Message message = messageService.getRawMessage(msgId);
					if (message != null) {
						// The server's session id is stored in attribute 258, the message is
						// saved, and only then sent, so the receiver gets the file reference only
						// after the upload succeeded.
						message.setStringAttribute(258, transfer.getSessionId().toString());
						messageService.saveRawMessage(message);
						ServiceUtils.sendMessage(service, message.getTo(), message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			MsgEventService.newInstance(service).fireCompleted(info.getFileTransferInfo());
		}

		@Override
		public void onCancel(FileTransfer transfer) {
			finished(info);
			cancelled(info);
		}

		@Override
		public void onError(FileTransfer transfer, Throwable e) {
			Log.d("rim.file", "Upload of [" + info.getFileName() + "] failed", e);
			finished(info);
			// If the connection was lost, the item is requeued and starts over after reconnecting;
			// if still connected, it is a final failure.
			if (!service.isConnected()) {
				addOutgoingFileTransferInfo(info);
			} else {
				failed(info);
			}
		}
	}
}
