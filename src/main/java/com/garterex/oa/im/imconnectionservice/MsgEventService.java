/*
 * Moves connection and file-transfer events from the threads that raise them onto the main thread,
 * then hands them to the handler and listener lists held by the application's ConnectionService.
 * Each fire method wraps its payload in an android.os.Message with a what code and posts it to a
 * Handler bound to the main Looper; handleMessage then walks the matching list while holding that
 * list's lock. The add and remove methods edit those same lists and skip duplicates. The cached
 * instance is replaced whenever it holds no ConnectionService, so one obtained before the
 * application created the service is rebuilt on the next call.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imutil.NotificationUtil;

import java.util.ListIterator;
import java.util.UUID;

/**
 * 消息事件处理服务
 */
public class MsgEventService {
	
	private static MsgEventService MSG_EVENT_SERVICE;

	private ConnectionService connectionService = null;

	/**
	 * 得到连接服务对象
	 * @return
	 */
	public ConnectionService getConnectionService() {
		return connectionService;
	}

	private MsgEventService(Context context) {
		// The application context must be an OaApplication, or this cast throws
		// ClassCastException.
		OaApplication application = (OaApplication)context.getApplicationContext();
		this.connectionService = application.getConnectionService();
	}

	/**
	 * 单例实现
	 * 
	 * @return 
	 */
	public static MsgEventService newInstance(Context context) {
		if (MSG_EVENT_SERVICE == null || MSG_EVENT_SERVICE.getConnectionService() == null) {
			MSG_EVENT_SERVICE = new MsgEventService(context);
		}
		return MSG_EVENT_SERVICE;
	}

	/**
	 * 添加消息事件处理器
	 * @param handler
	 */
	public void addMessageEventHandler(EventMsgHandler handler) {
		// Checking contains first keeps each handler, compared by equals, in the list at most
		// once.
		if (!connectionService.eventMsgHandlerList.contains(handler)){
			connectionService.eventMsgHandlerList.add(handler);
		}
	}

	/**
	 * 移除消息事件处理器
	 * @param handler
	 */
	public void removeMessageEventHandler(EventMsgHandler handler) {
		if (connectionService.eventMsgHandlerList.contains(handler)){
			connectionService.eventMsgHandlerList.remove(handler);
		}
	}

	/**
	 * 添加文件传输监听器
	 * @param listener
	 */
	public void addFileTransferListener(FileTransferHandler listener) {
		if (!connectionService.fileTransferListenerList.contains(listener)){
			connectionService.fileTransferListenerList.add(listener);
		}
	}
	
	/**
	 * 移除文件传输监听器
	 * @param listener
	 */
	public void removeFileTransferListener(FileTransferHandler listener) {
		if (connectionService.fileTransferListenerList.contains(listener)){
			connectionService.fileTransferListenerList.remove(listener);
		}
	}
	
	/**
	 * 取消一个输出的文件传输会话
	 * @param sessionId
	 * @return
	 */
	public boolean cancelOutgoingFileTransfer(UUID sessionId) {
		// Delegates to the outgoing pool and returns its result for this session id.
		return connectionService.outgoingFileTransferPool.cancelFileTransfer(sessionId);
	}
	
	/**
	 * 取消一个输入的文件传输会话
	 * @param sessionId
	 * @return
	 */
	public boolean cancelIncomingFileTransfer(UUID sessionId) {
		return connectionService.incomingFileTransferPool.cancelFileTransfer(sessionId);
	}
	
	/**
	 * The what codes only need to be distinct from each other, since handleMessage selects the
	 * case by them.
	 */
	final private static int ID_CLIENT_RECEIPT_ARRIVED = 61004;
	final private static int ID_SERVER_RECEIPT_ARRIVED = 61005;
	final private static int ID_MESSAGE_ARRIVED        = 61006;
	final private static int ID_DELIVER_FAILED         = 61007;
	final private static int ID_FILE_TRANSFER_PROCESSED= 61008;
	final private static int ID_FILE_TRANSFER_ERROR    = 61009;
	final private static int ID_FILE_TRANSFER_COMPLETED= 610010;
	final private static int ID_FILE_TRANSFER_CANCELED = 610011;
	
	/**
	 * Handler for connection event
	 */
	private Handler connectionEventHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			// With no ConnectionService there are no lists to dispatch to, so the event is
			// dropped.
			if (connectionService == null)
				return;
				
			switch (msg.what) {
			case ID_CLIENT_RECEIPT_ARRIVED: {// 客户端已收到消息
				// Holds the list's monitor while every handler is called in list order, with the
				// receipt cast from msg.obj.
				synchronized (connectionService.eventMsgHandlerList) {
					ListIterator<EventMsgHandler> it = connectionService.eventMsgHandlerList
							.listIterator();
					for (; it.hasNext();) {
						EventMsgHandler eventHandler = it.next();
						eventHandler.onClientReceiptMessage((MessageReceipt) msg.obj);
					}
				}
			}
				break;
			case ID_SERVER_RECEIPT_ARRIVED: {// 服务器已收到消息
				synchronized (connectionService.eventMsgHandlerList) {
					ListIterator<EventMsgHandler> it = connectionService.eventMsgHandlerList
							.listIterator();
					for (; it.hasNext();) {
						EventMsgHandler eventHandler = it.next();
						eventHandler.onServerReceiptMessage((com.garterex.im.protocol.packet.Message) msg.obj);
					}
				}
			}
				break;
			case ID_DELIVER_FAILED: {// 消息分发失败
				synchronized (connectionService.eventMsgHandlerList) {
					ListIterator<EventMsgHandler> it = connectionService.eventMsgHandlerList
							.listIterator();
					for (; it.hasNext();) {
						EventMsgHandler eventHandler = it.next();
						eventHandler.onDeliverFailedMessage((com.garterex.im.protocol.packet.Message) msg.obj);
					}
				}
			}
				break;
			case ID_MESSAGE_ARRIVED: {// 接收到消息
				// The payload must be an Object[] whose first entry goes to the handlers and whose
				// second is the protocol Message used for the notification.
				Object[] objs = (Object[])msg.obj;
				boolean consumed = false;
				synchronized (connectionService.eventMsgHandlerList) {
					ListIterator<EventMsgHandler> it = connectionService.eventMsgHandlerList
							.listIterator();
					for (; it.hasNext();) {
						EventMsgHandler eventHandler = it.next();	
						 // Every handler is called even after one returns true; consumed becomes
						 // true if any of them did.
						 boolean flag = eventHandler.onReceiveMessage(objs[0]);
						 if (flag == true) {
							consumed = flag; 
						 }
					}
				}
				// The third argument is the negation of consumed: with handlers returning false
				// then true, consumed is true and false is passed.
				NotificationUtil.notifyMessage(connectionService, (com.garterex.im.protocol.packet.Message)objs[1], !consumed);
				}
				break;
			case ID_FILE_TRANSFER_PROCESSED: {// 文件传输成功的字节
				// Expects the {info, sent, total} array built by fireDataProcessed, whose longs
				// were boxed to Long.
				Object[] objs = (Object[]) msg.obj;
				FileTransferInfo info = (FileTransferInfo) objs[0];
				Long successSize = (Long)objs[1];
				Long totalSize = (Long)objs[2];
				synchronized (connectionService.fileTransferListenerList) {
					ListIterator<FileTransferHandler> it = connectionService.fileTransferListenerList.listIterator();
					for (; it.hasNext();) {
						FileTransferHandler listener = it.next();
						listener.onData(info, successSize, totalSize);
					}
				}
			}	break;
			case ID_FILE_TRANSFER_COMPLETED:{
				FileTransferInfo info = (FileTransferInfo) msg.obj;
				synchronized (connectionService.fileTransferListenerList) {
					ListIterator<FileTransferHandler> it = connectionService.fileTransferListenerList.listIterator();
					for (; it.hasNext();) {
						FileTransferHandler listener = it.next();
						listener.onComplete(info);
					}
				}
			} break;
			case ID_FILE_TRANSFER_CANCELED:{
				FileTransferInfo info = (FileTransferInfo) msg.obj;
				synchronized (connectionService.fileTransferListenerList) {
					ListIterator<FileTransferHandler> it = connectionService.fileTransferListenerList.listIterator();
					for (; it.hasNext();) {
						FileTransferHandler listener = it.next();
						listener.onCancel(info);
					}
				}
			} break;
			case ID_FILE_TRANSFER_ERROR:{
				FileTransferInfo info = (FileTransferInfo) msg.obj;
				synchronized (connectionService.fileTransferListenerList) {
					ListIterator<FileTransferHandler> it = connectionService.fileTransferListenerList.listIterator();
					for (; it.hasNext();) {
						FileTransferHandler listener = it.next();
						listener.onError(info);
					}
				}
			} break;
			}
		}
	};

	/**
	 *  客户端已收到消息
	 * @param recvReceipt
	 */
	public void fireClientReceiptArrived(final MessageReceipt recvReceipt) {
		// The receipt is only queued here; handlers run later on the main thread, not inside this
		// call.
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_CLIENT_RECEIPT_ARRIVED, recvReceipt);
		synchronized (this) {
			connectionEventHandler.sendMessage(msg);
		}
	}

	/**
	 *  服务器已收到消息
	 * @param sendMsg
	 */
	public void fireServerReceiptArrived(final com.garterex.im.protocol.packet.Message sendMsg) {
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_SERVER_RECEIPT_ARRIVED, sendMsg);
		synchronized (this) {
			connectionEventHandler.sendMessage(msg);
		}
	}

	/**
	 * 消息分发失败
	 * @param sendMsg
	 */
	public void fireDeliverFailed(final com.garterex.im.protocol.packet.Message sendMsg) {
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_DELIVER_FAILED, sendMsg);
		synchronized (this) {
			connectionEventHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 接收到消息
	 * @param msgObejects
	 */
	public void fireMessageReceived(final Object msgObejects) {
		// msgObejects must be an Object[] of at least two entries, matching the casts in the
		// ID_MESSAGE_ARRIVED case.
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_MESSAGE_ARRIVED,msgObejects);
		synchronized (this) {
			connectionEventHandler.sendMessage(msg);
		}
	}

	public void fireDataProcessed(FileTransferInfo info, long sendedBytes, long requiredBytes) {
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_FILE_TRANSFER_PROCESSED, new Object[]{info, sendedBytes, requiredBytes});
		connectionEventHandler.sendMessage(msg);
	}
	
	public void fireCompleted(FileTransferInfo info) {
		// Queues completion for every FileTransferHandler's onComplete on the main thread.
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_FILE_TRANSFER_COMPLETED,info);
		connectionEventHandler.sendMessage(msg);
	}
	
	public void fireCanceled(FileTransferInfo info) {
		// Queues cancellation for every FileTransferHandler's onCancel on the main thread.
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_FILE_TRANSFER_CANCELED,info);
		connectionEventHandler.sendMessage(msg);
	}
	
	public void fireError(FileTransferInfo info) {
		// Queues the error for every FileTransferHandler's onError on the main thread.
		android.os.Message msg = connectionEventHandler.obtainMessage(
				ID_FILE_TRANSFER_ERROR,info);
		connectionEventHandler.sendMessage(msg);
	}
}
