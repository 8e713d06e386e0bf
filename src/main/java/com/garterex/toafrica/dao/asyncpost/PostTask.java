/*
 * Tracks one upload of a stored PostData: its title, parent id, start and finish times, bytes sent
 * against the total length, and the done, failed and read flags. It can be built field by field
 * from a PostTaskBean. Its parent PostData is resolved lazily through the session and cached with
 * the id it was loaded for, the same way PostFile does it. Changing postDataId directly makes the
 * next getPostData reload.
 */
package com.garterex.toafrica.dao.asyncpost;

import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POST_TASK": one upload of a PostData, with its progress and outcome.
 */
public class PostTask {

    /**
     * Null until inserted. Building from a bean that carries an id keeps that row's key.
     */
    private Long id;
    private String title;
    private long postDataId;
    private long createTime;
    /**
     * Stays 0 until something sets it.
     */
    private long finishTime;
    /**
     * byteRead and contentLength are ints, so neither can hold a count above Integer.MAX_VALUE
     * bytes.
     */
    private int byteRead;
    private int contentLength;
    private boolean isDone;
    private boolean isFailed;
    private boolean isRead;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private PostData postData;
    private Long postData__resolvedKey;

    public PostTask() {
    }

    public PostTask(Long id, String title, long postDataId, long createTime, long finishTime, int byteRead,
                    int contentLength, boolean isDone, boolean isFailed, boolean isRead) {
        this.id = id;
        this.title = title;
        this.postDataId = postDataId;
        this.createTime = createTime;
        this.finishTime = finishTime;
        this.byteRead = byteRead;
        this.contentLength = contentLength;
        this.isDone = isDone;
        this.isFailed = isFailed;
        this.isRead = isRead;
    }

    public PostTask(PostTaskBean bean) {
        // Copies the fields in constructor order, so a field added to both classes must also be
        // passed here. A null bean throws NullPointerException.
        this(bean.getId(), bean.getTitle(), bean.getPostDataId(), bean.getCreateTime(), bean.getFinishTime(),
                bean.getByteRead(), bean.getContentLength(), bean.isDone(), bean.isFailed(), bean.isRead());
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public boolean getIsFailed() {
        return isFailed;
    }

    public void setIsFailed(boolean isFailed) {
        this.isFailed = isFailed;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /** To-one relationship, resolved on first access. */
    public PostData getPostData() {
        long __key = this.postDataId;
        // Reloads whenever postDataId no longer matches the key last loaded, for example after
        // setPostDataId or after the entity is read again from a cursor.
        if (postData__resolvedKey == null || !postData__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostDataDao targetDao = daoSession.getPostDataDao();
            // load returns null when no row has this id, and that null stays cached until the id
            // changes.
            PostData postDataNew = targetDao.load(__key);
            synchronized (this) {
                postData = postDataNew;
                postData__resolvedKey = __key;
            }
        }
        return postData;
    }

    public void setPostData(PostData postData) {
        // Null is refused because the parent id is a primitive and has no empty value.
        if (postData == null) {
            throw new DaoException("To-one property 'postDataId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.postData = postData;
            // The parent must already be inserted. A null id on it throws NullPointerException
            // when unboxed here.
            postDataId = postData.getId();
            postData__resolvedKey = postDataId;
        }
    }
}
