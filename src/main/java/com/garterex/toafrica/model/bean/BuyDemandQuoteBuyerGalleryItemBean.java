/*
 * Holds one gallery image as an int id plus the middleImg and originalImg strings, the same pair
 * BuyDemandDetailGalleryBean holds but with the id added, through plain serializable accessors.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BuyDemandQuoteBuyerGalleryItemBean implements Serializable {

    private int id;
    private String middleImg;
    private String originalImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
