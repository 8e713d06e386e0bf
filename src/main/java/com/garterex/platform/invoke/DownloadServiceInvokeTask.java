/*
 * Downloads one file by id over the IM connection's file-transfer channel into memory and returns
 * the bytes to a callback. onPreExecute shows a spinner on the Activity. doInBackground opens an
 * incoming transfer from a peer in the company account's domain and receives it into a
 * ByteArrayOutputStream. It then waits up to 30 seconds on a latch released by the transfer
 * listener. onPostExecute dismisses the spinner and calls success with ret, or failure with
 * exception. ret and exception are written during the background phase, partly by the listener,
 * and read only after it returns.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.garterex.im.client.ImException;
import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferListener;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadServiceInvokeTask extends AsyncTask<Object, Integer, Object> implements IOaInterface {
	private Activity parent;
	private SuccessCallback<byte[]> success;
	private FailureCallback failure;
	private String waitMsg;
	private IncomingFileTransfer fileTransfer;
	private ProgressDialog pd;
	private byte[] ret;
	private Throwable exception;

	public DownloadServiceInvokeTask(Activity parent, String waitMsg,
			SuccessCallback<byte[]> success, FailureCallback failure) {
		this.parent = parent;
		this.waitMsg = waitMsg;
		this.success = success;
		this.failure = failure;
	}

	@Override
	protected void onPreExecute() {
		// Indeterminate and not cancellable (the last two arguments), so it stays until
		// onPostExecute dismisses it.
		pd = ProgressDialog.show(parent, null, waitMsg, true, false);
	}

	@Override
	protected Object doInBackground(final Object... params) {
		try {
			
			final String firstArg = (String) params[0];
			// Must be in UUID form, or UUID.fromString throws while the transfer is being set up.
			final String fileId = (String) params[1];
		
			return ServiceUtils.execute(parent.getApplicationContext(),
					new ServiceCallback<Object>() {
						@Override
						public Object execute(ConnectionService service) {
							if (service == null) {
								throw new RuntimeException("未连接到服务器");
							}
							if (!service.isConnected()) {
								throw new RuntimeException("未连接到服务器");
							}
							
							// The peer has an empty name plus the company account's domain. The
							// parent's application must therefore be an OaApplication, or this
							// cast fails.
							String domain=((OaApplication)parent.getApplication()).getCompanyAccountMgr().getCompanyAccountDomain();
							// All of complete, error and cancel release the same latch, which has
							// a count of one. This flag tells a finished transfer apart from the
							// other two.
							final AtomicBoolean complete = new AtomicBoolean(false);
							final CountDownLatch latch = new CountDownLatch(1);
							final ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
							
							try {
								// Starts at offset 0. If this throws, the method returns before
								// any listener is attached.
								fileTransfer = service.getConnection()
										.sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(
												null, new PeerId("",domain), UUID.fromString(fileId),
												0L);
							} catch (ImException e) {
								exception = e;
								return null;
							}
							
							//接收完毕才往下执行
							fileTransfer.addFileTransferListener(new FileTransferListener() {
								@Override
								public void onDataProcessed(FileTransfer fileTransfer,
										long processedBytes, long totalBytes) {
								}

								@Override
								public void onComplete(FileTransfer fileTransfer) {
									complete.set(true);
									latch.countDown();
								}

								@Override
								public void onError(FileTransfer fileTransfer,
										Throwable throwable) {
									exception = throwable;
									latch.countDown();
								}

								@Override
								public void onCancel(FileTransfer fileTransfer) {
									latch.countDown();
								}
							});
							
							try {
								fileTransfer.startReceiveFile(byteArray);
							} catch (ImException e) {
								exception = e;
								return null;
							}
							try {
								// The boolean from await is ignored. A 30-second timeout falls
								// through with complete still false and is reported the same way
								// as a cancel.
								latch.await(30, TimeUnit.SECONDS);
								if (complete.get()) {
									// Copies the buffer only after onComplete has fired, so no
									// partial data reaches the success callback.
									ret = byteArray.toByteArray();
								} else {
									// An error already stored by onError is kept. Only a cancel or
									// a timeout gets the generic ImException.
									if (exception == null) {
										exception = new ImException("文件传输已取消");
									}
								}
							} catch (Exception e) {
								exception = e;
							}

							return null;
						}
					});
		} catch (Exception e) {
			// Catches failures from the parameter casts, from ServiceUtils.execute, or from the
			// checks thrown inside it.
			exception = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {	
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// The two checks rule each other out, so at most one callback runs.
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

}
