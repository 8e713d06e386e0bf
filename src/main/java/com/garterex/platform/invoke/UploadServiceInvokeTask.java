/*
 * Runs a remote procedure call on the connected IM service off the UI thread, first uploading any
 * given streams and writing each resulting transfer session id into the request JSON.
 * doInBackground borrows the ConnectionService through ServiceUtils.execute, runs one UploadWorker
 * per stream, then sends the method name from params[0] with params[1] serialised as text. The
 * parsed reply and any error are kept in fields that onPostExecute reads on the UI thread to
 * choose the success or failure callback. An optional progress dialog can be cancelled with back,
 * which sets pressBack so that neither callback fires.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ImServiceHandler;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.platform.ConcurrentEvent;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * Expects three execute arguments: the method name (used through toString), a JSONObject body, and
 * a Map from JSON key to InputStream; a null map, or a null body with files, ends in the failure
 * callback.
 */
public class UploadServiceInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {

	private Activity parent;
	private String waitMsg;
	private SuccessCallback<JSONObject> success;
	private FailureCallback failure;
	private ProgressDialog pd;
	/**
	 * Written on the background thread and read in onPostExecute; when non-null the failure
	 * callback runs instead of success.
	 */
	private Throwable exception;
	private JSONObject ret;

	/**
	 * Raised by the dialog's cancel listener and checked both before storing the reply and before
	 * any callback, so dismissing the dialog silences the result.
	 */
	private boolean pressBack;

	public UploadServiceInvokeTask(Activity parent, String waitMsg,
			SuccessCallback<JSONObject> success, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.success = success;
		this.failure = failure;

		pressBack = false;
	}

	@Override
	protected void onPreExecute() {
		// With no wait message no dialog is made and pd stays null, which onPostExecute checks
		// before dismissing.
		if (!TextUtils.isEmpty(waitMsg)) {
			pd = new ProgressDialog(parent);
			pd.setMessage(waitMsg);
			pd.setCancelable(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					pressBack = true;
					// cancel(true) also asks AsyncTask to interrupt the background thread.
					cancel(true);
				}
			});
			pd.show();
		}
	}

	@Override
	protected Object doInBackground(final Object... params) {

		try {
			// ServiceUtils.execute hands the bound ConnectionService to the callback; if the
			// connection checks below throw out of execute, the outer catch records the error.
			return ServiceUtils.execute(parent.getApplicationContext(),
					new ServiceCallback<Object>() {
						@Override
						public Object execute(ConnectionService service) {
							if (service == null)
								throw new RuntimeException("未连接到服务器");
							if (!service.isConnected())
								throw new RuntimeException("未连接到服务器");


                            // From here on, any failure in uploads, the RPC or reply parsing is
                            // stored in exception instead of being thrown.
                            try {

                                // params[2] maps JSON keys to the streams to upload first
                                Map<String, InputStream> files = (Map<String, InputStream>) params[2];
                                Map<String, FutureTask<UUID>> fss = new HashMap<>();
                                JSONObject data = (JSONObject) params[1];
                                if (files.size() > 0) {

                                    for (Map.Entry<String, InputStream> entry : files.entrySet()) {
                                        // Each worker gets an empty file name; its size is read
                                        // from the stream when the worker is built.
                                        FutureTask<UUID> future = new FutureTask<>(new UploadWorker(service, entry.getValue(), ""));
                                        // run() executes the upload on this thread and blocks
                                        // until the transfer ends, so files go one at a time and
                                        // get() below returns at once.
                                        future.run();
                                        fss.put(entry.getKey(), future);
                                    }

                                    for (Map.Entry<String, FutureTask<UUID>> entry : fss.entrySet()) {
                                        // get() rethrows a worker exception wrapped in
                                        // ExecutionException; a null id means the transfer
                                        // errored, was cancelled or its wait was interrupted.
                                        UUID uuid = entry.getValue().get();
                                        if (uuid == null) {
                                            throw new Exception("上传文件失败");
                                        }
                                        // The stream's key in the body is set to the session id
                                        // with a trailing underscore.
                                        data.put(entry.getKey(), uuid.toString() + "_");
                                    }

                                }


								ImServiceHandler serviceHandler = service
										.getServiceHandler();
								// params[1] is serialised only after the ids are written into it,
								// so the request carries the upload references.
								String res = serviceHandler.rpcCall(params[0]
										.toString(),
										params[1] == null ? null : params[1]
												.toString());

								// A reply that arrives after back was pressed or the task was
								// cancelled is dropped; a reply that is not JSON throws and
								// becomes the failure.
								if (!pressBack && !isCancelled()) {
									ret = new JSONObject(res);
								}
							} catch (Exception e) {
								exception = e;
							}
							// The callback's return value is not used; results travel through ret
							// and exception.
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
		// onPostExecute already runs on the UI thread, so runOnUiThread executes the Runnable at
		// once.
		parent.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (pressBack || isCancelled()) {
					return;
				}
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// Both callbacks are optional; success receives the parsed reply.
				if (exception == null && success != null) {
					success.onSuccess(ret);
				}
				if (exception != null && failure != null)
					failure.onFailure(exception);
			}
		});

	}

	/**
	 * Uploads one stream as an outgoing file transfer and yields its session id, or null when the
	 * transfer reports an error or cancel or the wait is interrupted.
	 */
	static class UploadWorker implements Callable<UUID> {
		private InputStream is;
		private ConnectionService service;
		private String fileName;
		private long fileSize;

		UploadWorker(ConnectionService service, InputStream is, String fileName)
				throws IOException {
			this.service = service;
			this.is = is;
			this.fileName = fileName;
			// available() is taken as the whole file size, so the stream must report its full
			// length when the worker is constructed.
			this.fileSize = is.available();
		}

		@Override
		public UUID call() throws Exception {
			final ImConnection connection = service.getConnection();

			OaApplication oaApp = (OaApplication) service
					.getApplicationContext();

			// Starts a transfer addressed to the company account domain, with the file name and
			// size recorded above.
			OutgoingFileTransfer outgoingFileTransfer = connection
					.sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(
							new PeerId(""),
							new PeerId("", oaApp.getCompanyAccountMgr()
									.getCompanyAccountDomain()), fileName,
							fileSize, "", new byte[] {});

			// Filled once by whichever listener outcome comes first; event.get() below blocks
			// until then.
			final ConcurrentEvent<UUID> event = new ConcurrentEvent<UUID>();

			outgoingFileTransfer
					.addFileTransferListener(new FileTransferListener() {

						@Override
						public void onError(FileTransfer fileTransfer,
								Throwable e) {
							event.set(null);
						}

						@Override
						public void onDataProcessed(FileTransfer fileTransfer,
								long processedSize, long totalSize) {
						}

						@Override
						public void onComplete(FileTransfer fileTransfer) {
							event.set(fileTransfer.getSessionId());
						}

						@Override
						public void onCancel(FileTransfer fileTransfer) {
							event.set(null);
						}
					});

			// The result is not returned here; completion, error or cancel reach the caller only
			// through the listener.
			outgoingFileTransfer.sendFile(is);
			// Waits until the transfer completes; null on cancel or error
			try {
				return event.get();
			} catch (InterruptedException e) {
				return null;
			}

		}

	}
}
