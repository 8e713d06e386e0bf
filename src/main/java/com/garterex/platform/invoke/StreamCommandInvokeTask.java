/*
 * Sends one Command and builds a reply that may arrive as several Command packets sharing its id.
 * Each packet's byte payload is joined into the final reply. The dialog and cancel flow is set up
 * in onPreExecute and read in onPostExecute. doInBackground uses the packet filter both to collect
 * chunks and to decide which packet ends the wait. The completed reply is left in ret and any
 * failure in exception.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garterex.im.client.PacketFilter;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamCommandInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {
	private Context parent;
	private CommandCallback result;
	private FailureCallback failure;
	private String waitMsg;
	private ImProgressDialog imProgressDialog;
	/**
	 * Set by the dialog's cancel listener. A cancel after doInBackground has started does not stop
	 * the request. onPostExecute then reports failure instead.
	 */
	private boolean cancel = false;
	private Command ret;
	private Throwable exception;

	public StreamCommandInvokeTask(Context parent, String waitMsg,
			CommandCallback result, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.result = result;
		this.failure = failure;
	}

	@Override
	protected void onPreExecute() {
		if (TextUtils.isEmpty(waitMsg) == false) {
			try {
				if (parent instanceof Activity) {
					imProgressDialog = new ImProgressDialog(parent, waitMsg);
					imProgressDialog.setCancelable(true);
					imProgressDialog
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									try {
										cancel = true;
										if (imProgressDialog != null
												&& imProgressDialog
														.isShowing()) {
											imProgressDialog.dismiss();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					imProgressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			if (cancel == true) {
				return null;
			}
			return ServiceUtils.execute(parent, new ServiceCallback<Object>() {
				@Override
				public Object execute(ConnectionService service) {
					if (service == null) {
						throw new RuntimeException("未连接到服务器");
					}
					if (service.isConnected() == false) {
						throw new RuntimeException("未连接到服务器");
					}
					final Command cmd = (Command) params[0];
					// Filled from inside the filter while packets are matched, before
					// sendPacketAndWait returns.
					final ByteArrayOutputStream bos = new ByteArrayOutputStream();
					try {
						ret = (Command) service.getConnection().sendPacketAndWait(cmd, new PacketFilter() {
							@Override
							public boolean accept(Packet packet) {
								if (packet instanceof Command) {
									Command command = (Command) packet;
									if (command.getId().equals(cmd.getId())) {
										// A type 2 packet with a matching id ends the wait at
										// once, and its payload is not added to bos.
										if (command.getCommandType() == 2) {
											return true;
										}
										try {
											// Adds this chunk's byte attribute 1. The IOException
											// that OutputStream.write(byte[]) declares is
											// swallowed.
											bos.write(command.getByteArrayAttribute(1));
										} catch (IOException e) {
										}
										// A matching packet whose attribute 65535 is 0 ends the
										// wait. For flags 1, 1, 0, all three payloads are joined
										// in arrival order, and the third packet becomes ret.
										if (command.getByteAttribute(65535).intValue() == 0) {
											return true;
										}
									}
								}
								return false;
							}
						});
						// Only type 1 replies get attribute 1 replaced with the joined bytes. The
						// last packet's own payload is already in bos, so it appears once.
						if (ret.getCommandType() == 1) {
							ret.setByteArrayAttribute(1, bos.toByteArray());
						}
					} catch (Exception e) {
						// Wraps any failure, including a null reply reaching getCommandType, and
						// keeps it as the cause.
						throw new RuntimeException(e.getMessage(), e);
					}
					return null;
				}
			});
		} catch (Exception e) {
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			if (cancel == true) {
				// A cancelled request always reports a fresh exception, whatever the background
				// phase stored.
				failure.onFailure(new RuntimeException("请求被撤消"));
			} else {
				if (exception == null) {
					if (this.result != null) {
						this.result.onResult(ret);
					}
				}
				if (exception != null) {
					if (this.failure != null) {
						this.failure.onFailure(exception);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Dismisses any dialog still showing, even when a callback throws, since those
			// exceptions are only printed.
			if (imProgressDialog != null && imProgressDialog.isShowing()) {
				imProgressDialog.dismiss();
			}
		}
	}

}
