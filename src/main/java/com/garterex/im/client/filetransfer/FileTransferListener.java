package com.garterex.im.client.filetransfer;

public interface FileTransferListener {

	void onDataProcessed(FileTransfer transfer, long processed, long total);

	void onComplete(FileTransfer transfer);

	void onCancel(FileTransfer transfer);

	void onError(FileTransfer transfer, Throwable e);
}
