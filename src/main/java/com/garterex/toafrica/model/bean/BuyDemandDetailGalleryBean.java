/*
 * Holds two image strings, middleImg and originalImg, for one gallery entry; it is a serializable
 * holder with getters and setters and no other logic.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BuyDemandDetailGalleryBean implements Serializable {

    private String middleImg;
    private String originalImg;

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }
}
