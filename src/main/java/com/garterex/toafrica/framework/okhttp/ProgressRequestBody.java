/*
 * Passes type, length and content through from the wrapped body, and puts a counting sink between
 * that body and OkHttp's sink, so each chunk written reports the running total.
 */
package com.garterex.toafrica.framework.okhttp;

import com.garterex.toafrica.framework.okhttp.listener.RequestProgressUpdateListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written to the listener.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;

    private final RequestProgressUpdateListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, RequestProgressUpdateListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is made on each writeTo, so a retried write counts from zero again.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it they would
        // stay in the buffer and go uncounted.
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0L;

        private long contentLength = -1L;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The length comes from the outer body, read once. When it is unknown (-1) it is asked
            // for again on each write, and done stays false. With 2048 bytes written as two chunks
            // of 1024, done is true on the second.
            if (contentLength == -1L) {
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            if (progressListener != null) {
                progressListener.onBDProgressUploadUpdate(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        }
    }
}
