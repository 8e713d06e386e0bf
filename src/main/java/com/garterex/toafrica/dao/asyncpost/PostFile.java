/*
 * Describes one file tied to a PostData row through postDataId, with a name, a path and an integer
 * position. getPostData loads the parent through the session and caches it together with the id it
 * was loaded for. setPostData keeps that cache and the id column in step. Because the cache is
 * keyed on the id, changing postDataId directly makes the next getPostData reload.
 */
package com.garterex.toafrica.dao.asyncpost;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POST_FILE": one local file sent with a PostData.
 */
public class PostFile {

    private Long id;
    private String fileName;
    private String filePath;
    /**
     * Stored as a plain integer. The relation query that lists a parent's files applies no ORDER
     * BY on it.
     */
    private int fileOrder;
    /**
     * Primitive and NOT NULL in the table, so a file always holds some parent id, 0 if none was
     * ever set.
     */
    private long postDataId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private PostData postData;
    /**
     * The id that postData was loaded for. Null means nothing has been loaded yet.
     */
    private Long postData__resolvedKey;

    public PostFile() {
    }

    public PostFile(Long id, String fileName, String filePath, int fileOrder, long postDataId) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileOrder = fileOrder;
        this.postDataId = postDataId;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileOrder() {
        return fileOrder;
    }

    public void setFileOrder(int fileOrder) {
        this.fileOrder = fileOrder;
    }

    public long getPostDataId() {
        return postDataId;
    }

    public void setPostDataId(long postDataId) {
        this.postDataId = postDataId;
    }

    /** To-one relationship, resolved on first access. */
    public PostData getPostData() {
        long __key = this.postDataId;
        // Example: the parent was loaded for id 5, then setPostDataId(7) is called. 5 differs from
        // 7, so this call loads row 7. If load finds no row it returns null, and that null is
        // cached for key 7.
        if (postData__resolvedKey == null || !postData__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostDataDao targetDao = daoSession.getPostDataDao();
            PostData postDataNew = targetDao.load(__key);
            synchronized (this) {
                postData = postDataNew;
                postData__resolvedKey = __key;
            }
        }
        return postData;
    }

    public void setPostData(PostData postData) {
        // Null is refused because postDataId is a primitive and has no empty value.
        if (postData == null) {
            throw new DaoException("To-one property 'postDataId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.postData = postData;
            // Unboxes the parent's id, so the parent must already be inserted. A parent with a
            // null id throws NullPointerException here.
            postDataId = postData.getId();
            postData__resolvedKey = postDataId;
        }
    }
}
