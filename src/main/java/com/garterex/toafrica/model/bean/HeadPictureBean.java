/*
 * Extends BaseResultBean with two extra strings, logoUrl and qrCodeUrl, each set and read through
 * plain accessors; whatever BaseResultBean holds is inherited unchanged.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;

public class HeadPictureBean extends BaseResultBean implements Serializable {

    private String logoUrl;
    private String qrCodeUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
