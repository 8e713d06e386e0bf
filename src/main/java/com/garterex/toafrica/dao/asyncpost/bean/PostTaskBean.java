/*
 * Copies every column of a PostTask row into mutable fields; progress and outcome are then changed
 * through the setters. Observers hear of a change only if setChanged runs before notifyObservers,
 * which is why setChanged is widened to public here. The PostDataBean is not part of the copy and
 * has to be attached separately.
 */
package com.garterex.toafrica.dao.asyncpost.bean;

import com.garterex.toafrica.dao.asyncpost.PostTask;

import java.util.Observable;

/**
 * Working copy of a PostTask row. The upload updates it and notifies its observers with an op
 * code: 0 progress, 1 success, 2 failure.
 */
public class PostTaskBean extends Observable {

    /**
     * Boxed, because the row id of the entity can be null.
     */
    private Long id;
    private String title;
    private long postDataId;
    private long createTime;
    private long finishTime;
    private int byteRead;
    private int contentLength;
    private boolean done;
    private boolean failed;
    private boolean read;
    /**
     * Not filled by the constructor; it stays null until setPostDataBean is called.
     */
    private PostDataBean postDataBean;

    public PostTaskBean(PostTask task) {
        this.id = task.getId();
        this.title = task.getTitle();
        this.postDataId = task.getPostDataId();
        this.createTime = task.getCreateTime();
        this.finishTime = task.getFinishTime();
        this.byteRead = task.getByteRead();
        this.contentLength = task.getContentLength();
        this.done = task.getIsDone();
        this.failed = task.getIsFailed();
        this.read = task.getIsRead();
    }

    /**
     * Public, so that the uploader can mark the bean changed before notifying its observers.
     */
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getPostDataId() {
        return postDataId;
    }

    public void setPostDataId(long postDataId) {
        this.postDataId = postDataId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getByteRead() {
        return byteRead;
    }

    public void setByteRead(int byteRead) {
        this.byteRead = byteRead;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isRead() {
        return read;
    }

    public PostDataBean getPostDataBean() {
        return postDataBean;
    }

    public void setPostDataBean(PostDataBean postDataBean) {
        this.postDataBean = postDataBean;
    }

    @Override
    public String toString() {
        // Leaves out the times, the read flag and the data bean.
        return "PostTaskBean{id=" + id + ", title=" + title + ", postDataId=" + postDataId + ", byteRead=" + byteRead
                + ", contentLength=" + contentLength + ", done=" + done + ", failed=" + failed + "}";
    }
}
