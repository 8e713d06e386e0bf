/*
 * Byte counts for upload and download; contentLength can be -1 when the length is unknown, and
 * done marks the final report.
 */
package com.garterex.toafrica.framework.okhttp.listener;

/**
 * Progress reported from the thread that moves the bytes.
 */
public interface RequestProgressUpdateListener {

    void onBDProgressUploadUpdate(long currentBytes, long contentLength, boolean done);

    void onBDProgressDownloadUpdate(long currentBytes, long contentLength, boolean done);
}
