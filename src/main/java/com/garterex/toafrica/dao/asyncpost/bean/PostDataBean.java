/*
 * Copies a PostData row's JSON payload, its type and the paths of its files into plain objects.
 * After that, the values can be read without going back to the entity.
 */
package com.garterex.toafrica.dao.asyncpost.bean;

import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Detached copy of a PostData row with its files. The data must be attached to a session, since
 * its file list is read through it.
 */
public class PostDataBean {

    private String jsonData;
    private int type;
    private List<PostFileBean> postFiles = new ArrayList<>();

    public PostDataBean(PostData data) {
        this.jsonData = data.getJsonData();
        this.type = data.getType();
        // The related file list is read here, once, while the entity is still attached. Each file
        // becomes a PostFileBean that keeps only its path.
        for (PostFile file : data.getPostFileList()) {
            postFiles.add(new PostFileBean(file));
        }
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getType() {
        return type;
    }

    public List<PostFileBean> getPostFiles() {
        return postFiles;
    }
}
