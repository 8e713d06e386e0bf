/*
 * Tells the caller of ServiceUtils.sendFile either the resulting OutgoingFileTransfer or that the
 * connection was broken.
 */
package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.client.filetransfer.OutgoingFileTransfer;

/**
 * Outcome of ServiceUtils.sendFile, posted on the main thread.
 */
public interface OutgoingFileTransferCallback {

	void onSuccess(OutgoingFileTransfer fileTransfer);

	void onConnectionBroken();
}
