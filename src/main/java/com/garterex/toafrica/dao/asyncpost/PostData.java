/*
 * Holds one stored post request: a title, the request body as text, integer state and type, and
 * the files attached to it. PostDataDao uses the plain accessors to bind and read rows. The file
 * list is not a column. It is fetched through the attached session by this entity's id and then
 * kept on the object.
 */
package com.garterex.toafrica.dao.asyncpost;

import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POST_DATA": the stored request of a queued post and its files.
 */
public class PostData {

    /**
     * Null until inserted. The DAO then sets it from the new row id.
     */
    private Long id;
    private String title;
    private String jsonData;
    /**
     * state and type map to NOT NULL integer columns, so a value never set is stored as 0.
     */
    private int state;
    private int type;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<PostFile> postFileList;

    public PostData() {
    }

    public PostData(Long id, String title, String jsonData, int state, int type) {
        this.id = id;
        this.title = title;
        this.jsonData = jsonData;
        this.state = state;
        this.type = type;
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

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PostFile> getPostFileList() {
        // Once loaded, the list stays cached on this object, so files stored afterwards are not
        // seen here. An entity never read or inserted through a session has no daoSession and
        // throws.
        if (postFileList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PostFileDao targetDao = daoSession.getPostFileDao();
            // The query runs outside the lock. If two threads race, the first list stored wins and
            // both callers return that same list.
            List<PostFile> postFileListNew = targetDao._queryPostData_PostFileList(id);
            synchronized (this) {
                if (postFileList == null) {
                    postFileList = postFileListNew;
                }
            }
        }
        return postFileList;
    }
}
