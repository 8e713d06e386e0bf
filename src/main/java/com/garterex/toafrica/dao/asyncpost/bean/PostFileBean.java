/*
 * Keeps only the path of a PostFile row, copied when the bean is built.
 */
package com.garterex.toafrica.dao.asyncpost.bean;

import com.garterex.toafrica.dao.asyncpost.PostFile;

/**
 * Detached copy of a PostFile row.
 */
public class PostFileBean {

    private String filePath;

    public PostFileBean(PostFile file) {
        this.filePath = file.getFilePath();
    }

    public String getFilePath() {
        return filePath;
    }
}
