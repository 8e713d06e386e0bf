/*
 * Groups a reply's images, an image count and a MailContactBoxListItemBean so they move together
 * as one serializable object.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class MailContactReplayPostBean implements Serializable {

    /**
     * Stored apart from imagesData; this class never derives it from the list size, so callers
     * keep the two in step.
     */
    private int imageCount;
    private List<ImageBean> imagesData;
    private MailContactBoxListItemBean itemBean;

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    public MailContactBoxListItemBean getItemBean() {
        return itemBean;
    }

    public void setItemBean(MailContactBoxListItemBean itemBean) {
        this.itemBean = itemBean;
    }
}
