/*
 * Main-thread mirror of the background callbacks: the result, a failure with its message and
 * IOException, and upload and download progress.
 */
package com.garterex.toafrica.framework.okhttp.listener;

import java.io.IOException;

/**
 * Callbacks run on the main thread.
 */
public interface UICallbackListener<T> {

    void onUISuccess(T data);

    void onUIFailure(String errMsg, IOException e);

    void onUIProgressUploadUpdate(long currentBytes, long contentLength, boolean done);

    void onUIProgressDownloadUpdate(long currentBytes, long contentLength, boolean done);
}
