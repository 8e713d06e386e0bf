/*
 * Describes one folder of photos by its dir and name strings, a firstImagePath and a count, with
 * plain accessors.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ChoosePhotosFolderBean implements Serializable {

    /**
     * Set independently of any folder scan; nothing here recounts files, so it stays 0 until set.
     */
    private int count;
    private String dir;
    private String firstImagePath;
    private String name;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
