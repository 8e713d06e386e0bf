/*
 * Makes one RPC call through the IM connection's service handler off the UI thread and passes the
 * parsed JSON reply to callbacks. onPreExecute may show a cancellable dialog, and its listener
 * sets cancle. doInBackground calls rpcCall and turns the reply into a JSONObject. It treats a
 * false "success" field as a failure. onPostExecute, on the UI thread, calls success or failure
 * from the cancle flag and the shared ret and exception fields.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.widget.ImProgressDialog;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import org.json.JSONObject;

public class ServiceInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {
	private Context parent;
	private SuccessCallback<JSONObject> success;
	private FailureCallback failure;
	private String waitMsg;
	private ImProgressDialog imProgressDialog;
	/**
	 * Written by the dialog's cancel listener. doInBackground reads it only once, before the call,
	 * and onPostExecute reads it again.
	 */
	private boolean cancle = false;
	private JSONObject ret;
	private Throwable exception;

	public ServiceInvokeTask(Context parent, String waitMsg,
			SuccessCallback<JSONObject> success, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.success = success;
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
							// params[1] is passed as its toString, or null if it is null.
							// params[0] and an optional params[2] are converted with toString and
							// must not be null.
							Object obj = params[1];
							String args = null;
							if (obj != null) {
								args = obj.toString();
							}
							try {
								String message;
								// With three params the order changes: for {a, x, b}, rpcCall(b,
								// a, x.toString()) is called. With any other length, rpcCall(a,
								// x.toString()) is called.
								if (params.length == 3) {
									message = service.getServiceHandler()
											.rpcCall(params[2].toString(),
													params[0].toString(), args);
								} else {
									message = service.getServiceHandler()
											.rpcCall(params[0].toString(), args);
								}
								// The reply must be a JSON object with a boolean "success". If it
								// is missing or the text is not valid JSON, the code throws, and
								// that is reported through failure.
								ret = new JSONObject(message);
								// The server's "errors" string becomes the exception message. ret
								// is cleared so the success callback is not reached with this
								// reply.
								if (ret.getBoolean("success") == false)      {
                                    exception = new RuntimeException(ret.getString("errors"));
                                    ret = null;
                                }
							} catch (Exception e) {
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
			// On cancel, failure gets whatever exception the background phase recorded. That is
			// null if the call succeeded.
			if(cancle == true){
				failure.onFailure(exception);
			}else{
				if (exception == null) {
					if (this.success != null) {
						this.success.onSuccess(ret);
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
			// Runs after the callbacks, even if they throw, so the dialog is always cleared.
			if(imProgressDialog!=null&&imProgressDialog.isShowing()){
				imProgressDialog.dismiss();
			}
		}
	}

}
