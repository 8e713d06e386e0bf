/*
 * Static helpers that pass calls to the ConnectionService held by the application, through
 * execute, which runs each callback at once on the caller's thread. Some helpers return a
 * connection object or throw when it is not connected. Others register or remove listeners and
 * event handlers, or cancel transfers, through MsgEventService. File and message sending start a
 * daemon thread that polls the connection every five seconds for a fixed time. File results are
 * posted to the main thread, and message outcomes are reported to the service as delivered or
 * failed.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imnotices.NoticeManager;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.UUID;

public class ServiceUtils {
	
	public static final String LOGTAG = "RIM_log";

	/**
	 * Does nothing when already connected. A login ImException is rethrown as a RuntimeException
	 * that keeps the original as its cause, so callers see an unchecked exception.
	 */
	public static void login(Context context, final String host, final int port,
			final String user, final String password) {
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service.isConnected()) {
					return null;
				}

				try {
					service.login(host, port, user, password);
				} catch (ImException e) {
					throw new RuntimeException(e.getMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Hands the file to the service's asyncSendFile and returns the UUID it produces; an
	 * IOException comes back wrapped in a RuntimeException.
	 */
	public static UUID sendFileMessage(Context context, final PeerId user, final PeerId target,
			final File file, final boolean recordFile) {
		return execute(context, new ServiceCallback<UUID>() {
			@Override
			public UUID execute(ConnectionService service) {
				try {
					return service.asyncSendFile(user, target, file, recordFile);
				} catch (IOException e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Passes the transfer details straight to asyncReceiveFile and returns its UUID, wrapping any
	 * IOException as unchecked.
	 */
	public static UUID receiveFileMessage(Context context, final UUID sessionId, final PeerId target,
			final UUID fileMessageId, final String fileName, final long length,
			final String mimeType, final File file) {
		return execute(context, new ServiceCallback<UUID>() {
			@Override
			public UUID execute(ConnectionService service) {
				try {
					return service.asyncReceiveFile(sessionId, target, fileMessageId, fileName, length,
							mimeType, file);
				} catch (IOException e) {
					throw new RuntimeException(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Returns at once. The result reaches outCallback later on the main thread, as onSuccess with
	 * the transfer or as onConnectionBroken.
	 */
	public static void sendFile(final Context context, final PeerId user, final PeerId target,
			final File file, final OutgoingFileTransferCallback outCallback) {

		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(final ConnectionService service) {
				Thread sendThread = new Thread("File sending thread") {
					@Override
					public void run() {
						// Starting from 15000 and subtracting 5000 each round gives three
						// connection checks at about 0, 5 and 10 seconds, then a final 5-second
						// sleep before giving up.
						int waitTime = 15000;
						while (waitTime > 0) {
							if (service.isConnected()) {
								final Handler handler = new Handler(Looper.getMainLooper());
								try {
									ImConnection conn = service.getConnection();
									// Guessed from the file name only; URLConnection returns null
									// for a name it does not recognise, and that null is passed
									// on.
									String contentType = URLConnection
											.guessContentTypeFromName(file.getName());
									final OutgoingFileTransfer fileTransfer = conn
											.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(
													target, user, file.getName(), file.length(), contentType, new byte[0]);

									handler.post(new Runnable() {
										@Override
										public void run() {
											outCallback.onSuccess(fileTransfer);
										}
									});

								} catch (final Exception e) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											outCallback.onConnectionBroken();
										}
									});
								}
								// Breaking out leaves waitTime above zero, so the timeout branch
								// below does not fire a second callback.
								break;
							}
							waitTime -= 5000;
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Reached with waitTime at zero only after all three checks found no
						// connection.
						if (waitTime <= 0) {
							final Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									outCallback.onConnectionBroken();
								}
							});
						}
					}
				};
				sendThread.setDaemon(true);
				sendThread.start();
				return null;
			}

		});
	}

	/**
	 * Sends on a daemon thread and reports the outcome through handleServerReceipt or
	 * handleDeliverFailed, never to the caller.
	 */
	public static void sendMessage(final Context context, final PeerId to, final Message message) {
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(final ConnectionService connectionService) {
				Thread sendThread = new Thread("Message sending thread") {
					@Override
					public void run() {
						// The recipient is set before waiting, but the sender is set only once
						// connected, because it comes from the live connection's user.
						message.setTo(to);
						// 30000 reduced by 5000 per round gives six checks over about 30 seconds
						// before delivery is marked failed.
						int waitTime = 30000;
						while (waitTime > 0) {
							Log.d(LOGTAG, "@@@@1");
							if (connectionService.isConnected()) {
								Log.d(LOGTAG, "@@@@2");
								message.setFrom(new PeerId(connectionService.getConnection()
										.getUser()));
								try {
									MessageReceipt receipt = (MessageReceipt) connectionService
											.getConnection()
											.sendPacketAndWait(message, new PacketFilter() {
												@Override
												public boolean accept(Packet packet) {
													if (packet instanceof MessageReceipt) {
														MessageReceipt received = (MessageReceipt) packet;
														return received.getMessageId().equals(message.getId());
													}
													return false;
												}
											});
									// status 1: the server could not deliver the message
									if (receipt.getStatus() == 1) {
										connectionService.handleDeliverFailed(message);
										Log.d(LOGTAG, "@@@@3");
									} else {
										connectionService.handleServerReceipt(message);
										Log.d(LOGTAG, "@@@@4");
									}
								} catch (Exception e) {
									Log.d(LOGTAG, "@@@@5");
									connectionService.handleDeliverFailed(message);
								}
								break;
							}
							waitTime -= 5000;
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						if (waitTime <= 0) {
							connectionService.handleDeliverFailed(message);
						}
					}
				};
				sendThread.setDaemon(true);
				sendThread.start();
				return null;
			}

		});
	}

	/**
	 * Throws a RuntimeException when not connected, so callers must catch it or check isConnected
	 * first.
	 */
	public static ImServiceHandler getServiceHandler(Context context) {
		return execute(context, new ServiceCallback<ImServiceHandler>() {
			@Override
			public ImServiceHandler execute(ConnectionService service) {
				if (service.isConnected()) {
					return service.getServiceHandler();
				} else {
					throw new RuntimeException("连接已中断");
				}
			}
		});
	}

	/**
	 * Builds a new NoticeManager from the current connection and service handler on every call; it
	 * throws when not connected.
	 */
	public static NoticeManager createNoticeManager(Context context) {
		return execute(context, new ServiceCallback<NoticeManager>() {
			@Override
			public NoticeManager execute(ConnectionService service) {
				if (service.isConnected()) {
					return new NoticeManager(service.getConnection(),service.getServiceHandler());
				} else {
					throw new RuntimeException("连接已中断");
				}
			}
		});
	}

	/**
	 * Throws a RuntimeException instead of returning an unconnected connection.
	 */
	public static ImConnection getConnection(Context context) {
		return execute(context, new ServiceCallback<ImConnection>() {
			@Override
			public ImConnection execute(ConnectionService service) {
				if (service.isConnected()) {
					return service.getConnection();
				} else {
					throw new RuntimeException("连接已中断");
				}
			}
		});
	}

	public static boolean isConnected(Context context) {
		return execute(context, new ServiceCallback<Boolean>() {
			@Override
			public Boolean execute(ConnectionService service) {
				return service.isConnected();
			}
		});
	}
	
	public static boolean cancelIncomingFileTransfer(final Context context, final UUID sessionId) {
		return execute(context, new ServiceCallback<Boolean>() {
			@Override
			public Boolean execute(ConnectionService service) {
				// Returns false when the application has no service; otherwise the cancel result
				// comes from MsgEventService.
				if (service == null) {
					return false;
				}else {
					return MsgEventService.newInstance(context).cancelIncomingFileTransfer(sessionId);
				}
			}
		});
	}
	
	public static boolean cancelOutgoingFileTransfer(final Context context, final UUID sessionId) {
		return execute(context, new ServiceCallback<Boolean>() {
			@Override
			public Boolean execute(ConnectionService service) {
				if (service == null) {
					return false;
				}else {
					return MsgEventService.newInstance(context).cancelOutgoingFileTransfer(sessionId);
				}
			}
		});
	}
	
	/**
	 * Registration is skipped without notice when no service exists, so the handler is not added
	 * in that case.
	 */
	public static void addMessageEventHandler(final Context context, final EventMsgHandler handler) {
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service != null) {
					MsgEventService.newInstance(context).addMessageEventHandler(handler);
				}
				return null;
			}
		});
	}
	
	public static void removeMessageEventHandler(final Context context, final EventMsgHandler handler) {
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service != null) {
					MsgEventService.newInstance(context).removeMessageEventHandler(handler);
				}
				return null;
			}
		});
	}
	
	
	public static void addFileTransferListener(final Context context, final FileTransferHandler listener) {
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service != null) {
					MsgEventService.newInstance(context).addFileTransferListener(listener);
				}
				return null;
			}
		});
	}
	
	public static void removeFileTransferListener(final Context context, final FileTransferHandler listener) {
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service != null) {
					MsgEventService.newInstance(context).removeFileTransferListener(listener);
				}
				return null;
			}
		});
	}
	
	/**
	 * Listeners are kept on the service itself, not on MsgEventService, and are silently not added
	 * when there is no service.
	 */
	public static void addConnectListener(final Context context,final ConnectListener listener){
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service != null) {
					service.addConnectListener(listener);
				}
				return null;
			}
		});
	}
	
	public static void removeConnectListener(final Context context,final ConnectListener listener){
		execute(context, new ServiceCallback<Object>() {
			@Override
			public Object execute(ConnectionService service) {
				if (service != null) {
					service.removeConnectListener(listener);
				}
				return null;
			}
		});
	}
	
	/**
	 * Runs the callback synchronously on the caller's thread with whatever service the application
	 * holds. It requires the application context to be an OaApplication, or the cast throws
	 * ClassCastException.
	 */
	public static <T> T execute(Context context, ServiceCallback<T> callback) {
		OaApplication application = (OaApplication) context.getApplicationContext();
		return callback.execute(application.getConnectionService());
	}

}
