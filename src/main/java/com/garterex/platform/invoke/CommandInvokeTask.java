/*
 * Runs one Command on the IM connection off the UI thread and hands the matching reply to a
 * callback. onPreExecute may show a cancellable progress dialog. doInBackground sends the command
 * through ServiceUtils.execute and blocks until a Command with the same id comes back. It stores
 * that reply in ret, or any failure in exception. onPostExecute then runs on the UI thread and
 * picks the failure or result callback from the cancle flag and those two fields.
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

public class CommandInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {
	private Context parent;
	private CommandCallback result;
	private FailureCallback failure;
	private String waitMsg;
	private ImProgressDialog imProgressDialog;
	/**
	 * Set by the dialog's cancel listener on the UI thread. doInBackground reads it only once,
	 * before sending, so a later cancel does not stop the send. It only changes what onPostExecute
	 * reports.
	 */
	private boolean cancle = false;
	private Command ret;
	private Throwable exception;

	public CommandInvokeTask(Context parent, String waitMsg,
			CommandCallback result, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.result = result;
		this.failure = failure;
	}

	@Override
	protected void onPreExecute() {
		// A dialog appears only with a non-empty message and an Activity parent. A plain Context
		// gets no dialog, and so no way to cancel from the UI.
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
										cancle = true;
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
			// A cancel that comes in after this check still lets the request run to the end.
			if(cancle == true) { return null; }
			return ServiceUtils.execute(parent,
					new ServiceCallback<Object>() {
						@Override
						public Object execute(ConnectionService service) {
							if (service == null) {
								throw new RuntimeException("未连接到服务器");
							}
							if (!service.isConnected()) {
								throw new RuntimeException("未连接到服务器");
							}
							final Command cmd = (Command) params[0];
							try {
								ret = (Command) service.getConnection()
										.sendPacketAndWait(cmd, new PacketFilter() {
											@Override
											public boolean accept(Packet packet) {
												if (packet instanceof Command) {
													return ((Command) packet).getId().equals(cmd.getId());
												}
												return false;
											}
										});
							} catch (Exception e) {
								// Wrapped in an unchecked exception that keeps the original as its
								// cause.
								throw new RuntimeException(e.getMessage(), e);
							}
							return null;
						}
					});
		} catch (Exception e) {
			// The reply travels through ret and the error through exception, so the value returned
			// here is not used by onPostExecute.
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {	
		try {
			if(cancle == true){
				// A cancelled request reports a fresh exception, even if a reply or error was
				// already stored.
				failure.onFailure(new RuntimeException("请求被撤消"));
			}else{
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
			// Runs even if a callback throws, because those exceptions are only printed, so the
			// dialog does not stay on screen.
			if(imProgressDialog!=null&&imProgressDialog.isShowing()){
				imProgressDialog.dismiss();
			}
		}
	}

}
