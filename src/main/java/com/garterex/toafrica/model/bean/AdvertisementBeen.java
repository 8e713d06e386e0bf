/*
 * Holds one advertisement's keyword, link, logo, type and site name as a Serializable bean with
 * plain getters and setters.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class AdvertisementBeen implements Serializable {

    private String adKeyword;
    private String adLinkZh;
    private String adLogoZh;
    /**
     * adType is the only numeric field; it reads 0 when never set, and this class does not
     * interpret its values.
     */
    private int adType;
    private String siteName;

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getAdLinkZh() {
        return adLinkZh;
    }

    public void setAdLinkZh(String adLinkZh) {
        this.adLinkZh = adLinkZh;
    }

    public String getAdLogoZh() {
        return adLogoZh;
    }

    public void setAdLogoZh(String adLogoZh) {
        this.adLogoZh = adLogoZh;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
