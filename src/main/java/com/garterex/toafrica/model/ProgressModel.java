/*
 * Holds one immutable progress reading: the fields are set only in the constructor and are read
 * through getters, so a snapshot cannot change after it is passed on.
 */
package com.garterex.toafrica.model;

/**
 * One progress snapshot of an upload or download, handed from the network thread to the UI thread.
 */
public class ProgressModel {
    private long currentBytes;
    private long contentLength;
    private boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
