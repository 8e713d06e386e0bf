/*
 * Downloads incoming files on a background daemon thread that negotiates one transfer at a time
 * while up to ten receive data. Items enter the connecting queue through
 * addIncomingFileTransferInfo or, on the first notifyConnected, from stored pending rows. run
 * takes the head as current, negotiates a download at its current offset, moves it to working and
 * starts receiving. Per-transfer listeners store progress and final status, fire events, remove
 * the item from working and wake the thread. All waiting and notifying uses this object's monitor.
 */
package com.garterex.oa.im.imconnectionservice;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.client.filetransfer.FileContentInvalidException;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferException;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class IncomingFileTransferPool implements Runnable {
	private ConnectionService service;
	/**
	 * Queue of items waiting for negotiation; guarded by the pool's monitor rather than its own
	 * lock.
	 */
	private List<IncomingFileTransferInfo> connecting = new ArrayList<IncomingFileTransferInfo>();
	/**
	 * Items currently receiving data, at most ten because run only adds while fewer are present.
	 * Listeners remove entries outside the pool's monitor, hence the synchronized list.
	 */
	private List<IncomingFileTransferInfo> working = Collections.synchronizedList(new ArrayList<IncomingFileTransferInfo>());

	/**
	 * Item taken from the queue and being negotiated, so cancelFileTransfer can flag it; cleared
	 * once it enters working or is requeued.
	 */
	private volatile IncomingFileTransferInfo current = null;

	/**
	 * Lets only the first notifyConnected load pending transfers from storage.
	 */
	private AtomicBoolean loadPendingTransferWhenConnected = new AtomicBoolean(true);

	public IncomingFileTransferPool(ConnectionService service) {
		this.service = service;
	}

	/**
	 * Wakes the worker thread if it is waiting on an empty queue.
	 */
	public void addIncomingFileTransferInfo(IncomingFileTransferInfo info) {
		synchronized (this) {
			this.connecting.add(info);
			this.notifyAll();
		}
	}

	private FileTransferInfo toFileTransferInfo(PendTransferFile file) {
		FileTransferInfo info = new FileTransferInfo();
		info.setFileName(file.getFileName());
		info.setFileSize(file.getFileSize());
		info.setMimeType(file.getMimeType());
		info.setSessionId(file.getSessionId());
		info.setWay(file.getWay());
		info.setHash(new byte[] {});
		return info;
	}

	/**
	 * Rebuilds queue entries from stored pending rows whose status is Sending and whose way is
	 * Incoming, creating a missing local file empty first. If an exception stops the loop, the
	 * entries built before it are still queued.
	 */
	private void loadPendingIncomingFileTransferInfos() {
		Log.d("rim.file", "Loading pending transfer");
		List<IncomingFileTransferInfo> infos = new ArrayList<IncomingFileTransferInfo>();
		try {
			String where = "transferStatus =\"" + MessageSendStatusEnum.Sending.toString() + "\" and way =\""
					+ FileTransferInfo.FileTransferWay.Incoming.toString() + "\" ";
			List<PendTransferFile> files = PendTransferFile
					.getPendTransferFiles(service.getApplicationContext(), where);
			for (PendTransferFile file : files) {
				File localFile = new File(file.getFilePath());
				if (!localFile.exists()) {
					localFile.createNewFile();
				}
				IncomingFileTransferInfo info = new IncomingFileTransferInfo(localFile, new PeerId(file.getTarget(),
						file.getTargetComponentId()), file.getFileId(), file.getSessionId(), file.getFileName(),
						file.getFileSize(), file.getMimeType());
				infos.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized (this) {
			this.connecting.addAll(infos);
			this.notifyAll();
		}
	}

	public void notifyConnected() {
		// compareAndSet lets exactly one caller, even under concurrent calls, perform the load;
		// later calls only wake the worker, for example after the connection returns.
		if (loadPendingTransferWhenConnected.compareAndSet(true, false)) {
			loadPendingIncomingFileTransferInfos();
		} else {
			synchronized (this) {
				this.notifyAll();
			}
		}
	}

	/**
	 * Looks in three places: the item under negotiation is only flagged and run acts on the flag,
	 * a queued item is removed, and a receiving item has its transfer canceled. Returns false when
	 * the session ID is in none of them.
	 */
	public boolean cancelFileTransfer(UUID sessionId) {
		synchronized (this) {
			if (current != null) {
				if (current.getSessionId().equals(sessionId)) {
					current.setCanceled();
					return true;
				}
			}
			for (IncomingFileTransferInfo info : connecting) {
				if (info.getSessionId().equals(sessionId)) {
					connecting.remove(info);
					return true;
				}
			}
			synchronized (working) {
				for (IncomingFileTransferInfo info : working) {
					if (info.getSessionId().equals(sessionId)) {
						info.getIncomingFileTransfer().cancel();
						return true;
					}
				}
			}
			return false;
		}
	}

	public void start() {
		Thread thread = new Thread(this, "Outgoing file transfer worker thread");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Callers already hold the monitor; wait releases it, so producers and listeners can add items
	 * and notify while the worker sleeps. An interrupt just ends the wait.
	 */
	private void waitSilent() {
		synchronized (this) {
			try {
				this.wait();
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		while (true) {
			IncomingFileTransferInfo info = null;
			boolean negotiated = false;
			synchronized (this) {
				// After this wait the loop continues rather than restarting, and the later
				// isConnected check sends the item back to the queue if the link is still down.
				if (!service.isConnected()) {
					Log.d("rim.file", "Connection broken, waiting for connection available");
					waitSilent();
				}
				if (connecting.size() == 0) {
					Log.d("rim.file", "No more incoming file transfer item");
					waitSilent();
					continue;
				}
				// A listener's notifyAll on completion, cancel or error wakes the worker once a
				// slot may be free.
				if (working.size() >= 10) {
					Log.d("rim.file", "To many incoming file transfer item working");
					waitSilent();
					continue;
				}
				info = connecting.get(0);
				current = info;
				Log.d("rim.file", "Get a file for incoming transfer [" + info.getFileName() + "]");
				connecting.remove(0);
			}

			if (service.isConnected()) {
				try {
					// An item flagged by cancelFileTransfer while current is reported canceled
					// without negotiating.
					if (info.isCanceled()) {
						MsgEventService.newInstance(service).fireCanceled(info.getFileTransferInfo());
						continue;
					}
					info.initialize();
					// Negotiates a download starting at the item's current offset; the file size
					// reported by the transfer replaces the stored one.
					IncomingFileTransfer fileTransfer = service.getConnection()
							.sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(info.getSessionId(),
									info.getTarget(), info.getFileId(), info.getCurrentOffset());
					info.setFileSize(fileTransfer.getFileSize());
					negotiated = true;
					Log.d("rim.file", "Negotiate incoming file transfer success [" + info.getFileName() + "]");
					info.setIncomingFileTransfer(fileTransfer);
				} catch (IOException e) {
					// A local file failure marks the pending row failed and fires an error; the
					// item is not requeued.
					Log.d("rim.file", "Negotiate incoming file transfer error [" + info.getFileName()
							+ "], shutdown it. Can not open local file", e);
					try {
						PendTransferFile.updateStatue(service.getApplicationContext(), info.getFileTransferInfo()
								.getSessionId().toString(), MessageSendStatusEnum.SendFail.toString());
						Log.d("Tang", "fail……3");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					MsgEventService.newInstance(service).fireError(info.getFileTransferInfo());
					continue;
				} catch (FileTransferException e) {
					// A transfer failure is final too: the local file is closed before the row is
					// marked failed.
					Log.d("rim.file",
							"Negotiate incoming file transfer error [" + info.getFileName() + "], shutdown it.", e);
					try {
						info.closeFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						PendTransferFile.updateStatue(service.getApplicationContext(), info.getFileTransferInfo()
								.getSessionId().toString(), MessageSendStatusEnum.SendFail.toString());
						Log.d("Tang", "fail……3");
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					MsgEventService.newInstance(service).fireError(info.getFileTransferInfo());
					continue;
				} catch (Exception e) {
					// Any other exception leaves negotiated false, so the item falls through to
					// the requeue step below.
					Log.d("rim.file", "Negotiate incoming file transfer error [" + info.getFileName() + "]", e);
				}
				// a transfer not negotiated is scheduled again below
				if (negotiated) {
					// The listener is attached before the item is published to working and before
					// data is requested.
					info.getIncomingFileTransfer().addFileTransferListener(new MyFileTransferListener(info));
					synchronized (this) {
						// A cancel that arrived during negotiation only flagged current, so the
						// negotiated transfer is canceled here instead of started.
						if (info.isCanceled()) {
							info.getIncomingFileTransfer().cancel();
							continue;
						}
						working.add(info);
						current = null;
					}
					info.getIncomingFileTransfer().startReceiveFile(info.getOutputStream());
					Log.d("rim.file", "Receiving file data [" + info.getFileName() + "]");
					continue;
				}
			}
			// Reached when the connection dropped before negotiation or negotiation threw an
			// unexpected exception; a canceled item is closed and reported, any other goes to the
			// back of the queue for a later attempt.
			synchronized (this) {
				working.remove(info);
				if (info.isCanceled()) {
					try {
						info.closeFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					MsgEventService.newInstance(service).fireCanceled(info.getFileTransferInfo());
				} else {
					connecting.add(info);
					current = null;
					Log.d("rim.file", "Negotiate incoming file transfer error [" + info.getFileName()
							+ "], scheduled transfer later");
				}
			}

		}
	}

	/**
	 * Closes the local file, printing any close failure, and drops the transfer reference; each
	 * listener outcome calls it before removing the item from working.
	 */
	private void clearResource(IncomingFileTransferInfo info) {
		try {
			info.closeFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		info.setIncomingFileTransfer(null);
	}

	private class MyFileTransferListener implements FileTransferListener {
		private IncomingFileTransferInfo info;
		/**
		 * Time of the last progress event in milliseconds, -1 until the first.
		 */
		private long lastFired = -1;

		private MyFileTransferListener(IncomingFileTransferInfo info) {
			this.info = info;
		}

		@Override
		public void onDataProcessed(FileTransfer transfer, long all, long sent) {
			Log.d("rim.file", "@@sent:" + sent + info.getFileTransferInfo().getSessionId().toString());
			FileTransferService.newFileTransferService(service.getApplicationContext()).updateSentSize(info.getSessionId(), sent);
			// Progress is stored on every callback, but events fire only on the first call, when
			// at least 1000 ms passed since the last event, or when all equals sent. Callbacks at
			// 0, 400 and 1100 ms fire at 0 and 1100.
			if (lastFired == -1 || System.currentTimeMillis() - lastFired >= 1000 || all == sent) {
				MsgEventService.newInstance(service).fireDataProcessed(info.getFileTransferInfo(), all, sent);
				lastFired = System.currentTimeMillis();
			}
		}

		@Override
		public void onComplete(FileTransfer transfer) {
			// An empty expected hash skips verification; a mismatch is routed to onError as
			// invalid content, which marks it failed without retrying.
			if (info.getHash().length > 0) {
				if (!Utils.isBytesEquals(info.getHash(), info.getLocalHash())) {
					onError(transfer, new FileContentInvalidException("Local file content invalid"));
					return;
				}
			}
			clearResource(info);
			working.remove(info);

			Log.d("rim.file", "@@sent :onComplete" + info.getFileTransferInfo().getSessionId().toString());
			try {
				FileTransferService.newFileTransferService(service.getApplicationContext()).updateStatusToSuccess(
						info.getSessionId());
				PendTransferFile file = FileTransferService.newFileTransferService(service.getApplicationContext())
						.getPendTransferFile(info.getSessionId());
				if (file != null && file.getMsgId() != null) {
					MessageService.newMessageService(service.getApplicationContext()).setMessageSendSuccess(
							file.getMsgId());
					MessageService.newMessageService(service.getApplicationContext()).updateVoiceMessageLength(
							file.getMsgId(), new File(file.getFilePath()));
				}
				MsgEventService.newInstance(service).fireCompleted(info.getFileTransferInfo());
				// Runs after the completed event; an exception from it is only printed.
				sendReceiveSuccMsg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			synchronized (IncomingFileTransferPool.this) {
				IncomingFileTransferPool.this.notifyAll();
			}
		}

		/**
		 * Replies to the sender with a text confirming the file was received. Images and the
		 * audio/rimchat type get no reply; otherwise the pending row for this session gives the
		 * msgId, and only a message whose msgType equals 0 triggers the reply, sent to its
		 * msgFromId with the stored from and to swapped.
		 */
		public void sendReceiveSuccMsg() throws Exception {
            int type = 0;
			String mimeType = info.getMimeType();
			if (!TextUtils.isEmpty(mimeType) && (mimeType.startsWith("image/") || mimeType.equals("audio/rimchat"))) {
				return;
			}
			Cursor cursorS = service.getContentResolver().query(PendTransferFile.CONTENT_URI, null,
						CursorUtil.getWhere("sessionId", info.getFileTransferInfo().getSessionId().toString()), null, null);
			if (cursorS != null && cursorS.moveToNext()) {
				String msgId = cursorS.getString(cursorS.getColumnIndex("msgId"));
				Cursor cursorM = service.getContentResolver().query(ImMessage.CONTENT_URI, null,
						CursorUtil.getWhere("msgId", msgId), null, null);
				if (cursorM != null && cursorM.moveToNext()) {
					if (cursorM.getInt(cursorM.getColumnIndex("msgType")) == type) {
						Message message = new Message();
						message.setFrom(new PeerId(cursorM.getString(cursorM.getColumnIndex("msgToId"))));
						message.setTo(new PeerId(cursorM.getString(cursorM.getColumnIndex("msgFromId"))));
						message.setArrivedTime(System.currentTimeMillis());
						message.setMessageBody("成功接收文件[" + info.getFileName() + "]");
						message.setMessageType(0);
						message.setBusinessType(4);
                        PeerId peerId = new PeerId(cursorM.getString(cursorM.getColumnIndex("msgFromId")));
                        ServiceUtils.sendMessage(service.getApplicationContext(), peerId, message);
					}
				}
				CursorUtil.close(cursorM);
			}
			CursorUtil.close(cursorS);
		}

		@Override
		public void onCancel(FileTransfer transfer) {
			clearResource(info);
			working.remove(info);

			Log.d("rim.file", "@@sent :onCancel" + info.getFileTransferInfo().getSessionId().toString());
			try {
				FileTransferService.newFileTransferService(service.getApplicationContext()).updateStatusToCancel(
						info.getSessionId());
				PendTransferFile file = FileTransferService.newFileTransferService(service.getApplicationContext())
						.getPendTransferFile(info.getSessionId());
				if (file != null && file.getMsgId() != null) {
					MessageService.newMessageService(service.getApplicationContext()).setMessageSendCancel(
							file.getMsgId());
				}
				MsgEventService.newInstance(service).fireCanceled(info.getFileTransferInfo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Wakes the worker, which may be waiting for a working slot.
			synchronized (IncomingFileTransferPool.this) {
				IncomingFileTransferPool.this.notifyAll();
			}
		}

		@Override
		public void onError(FileTransfer transfer, Throwable e) {

			Log.d("rim.file", "@@sent :onError" + e.toString());
			clearResource(info);
			working.remove(info);

			// Errors other than invalid content send the item back to the queue for another
			// attempt; invalid content marks the transfer and its message as failed and fires an
			// error.
			if (!(e instanceof FileContentInvalidException)) {
				synchronized (IncomingFileTransferPool.this) {
					connecting.add(info);
					IncomingFileTransferPool.this.notifyAll();
				}
			} else {
				FileTransferService.newFileTransferService(service.getApplicationContext()).updateStatusToError(
						info.getSessionId());
				PendTransferFile file = FileTransferService.newFileTransferService(service.getApplicationContext())
						.getPendTransferFile(info.getSessionId());
				if (file != null && file.getMsgId() != null) {
					MessageService.newMessageService(service.getApplicationContext()).setMessageSendFailed(
							file.getMsgId());
				}
				MsgEventService.newInstance(service).fireError(info.getFileTransferInfo());
				synchronized (IncomingFileTransferPool.this) {
					IncomingFileTransferPool.this.notifyAll();
				}
			}
		}
	}
}
