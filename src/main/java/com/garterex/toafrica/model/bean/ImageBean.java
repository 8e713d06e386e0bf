/*
 * Holds one image as an int flag, an optional id, a path string and an in-memory Bitmap.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageBean implements Serializable {

    private int flag;
    /**
     * A boxed Integer, so it can be null, which an int field cannot.
     */
    private Integer id;
    /**
     * Transient, so Java serialization skips it and a deserialized copy has a null image; only
     * imagePath, flag and id survive.
     */
    private transient Bitmap image;
    private String imagePath;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
