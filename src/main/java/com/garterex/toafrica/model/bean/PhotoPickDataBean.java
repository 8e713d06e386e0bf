/*
 * Couples an ImageBean with a picked flag.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class PhotoPickDataBean implements Serializable {

    private ImageBean iamgeBean;
    /**
     * Defaults to false; the boolean getter is named isPicked, following the JavaBean convention.
     */
    private boolean picked;

    public ImageBean getIamgeBean() {
        return iamgeBean;
    }

    public void setIamgeBean(ImageBean iamgeBean) {
        this.iamgeBean = iamgeBean;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }
}
