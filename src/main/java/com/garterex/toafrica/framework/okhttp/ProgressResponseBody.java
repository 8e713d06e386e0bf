/*
 * Wraps the real body's source in a counting source. The bytes pass through unchanged, and each
 * read reports the running total and the declared length.
 */
package com.garterex.toafrica.framework.okhttp;

import com.garterex.toafrica.framework.okhttp.listener.RequestProgressUpdateListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports the bytes read to the listener.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;

    private final RequestProgressUpdateListener progressListener;

    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, RequestProgressUpdateListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached; a second wrapper over the same source would start a second count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(countingSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source countingSource(Source source) {
        return new ForwardingSource(source) {

            private long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read returns -1 at the end of the body.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // done is true only on the read that hits the end: a 1000-byte body read as
                    // 600 then 400 reports 600, 1000, then 1000 with done set. contentLength may
                    // be -1 when unknown.
                    progressListener.onBDProgressDownloadUpdate(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
