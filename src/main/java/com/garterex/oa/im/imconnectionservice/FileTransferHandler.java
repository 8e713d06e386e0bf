/*
 * Progress in processed and total bytes, plus the final outcome, of file transfers; listeners
 * match a transfer by the session id in info.
 */
package com.garterex.oa.im.imconnectionservice;

/**
 * 文件传输监听器. Called on the main thread by MsgEventService.
 */
public interface FileTransferHandler {

	void onData(FileTransferInfo info, long processed, long total);

	void onComplete(FileTransferInfo info);

	void onCancel(FileTransferInfo info);

	void onError(FileTransferInfo info);
}
