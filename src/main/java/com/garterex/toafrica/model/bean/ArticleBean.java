/*
 * Holds one article list entry as strings: its channel id, creation time, title, tags, image and
 * two link fields, with plain accessors for serialization.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ArticleBean implements Serializable {

    private String channelId;
    /**
     * The creation time stays as text; no date parsing or formatting happens here.
     */
    private String createTime;
    /**
     * linkUrl and url are separate fields with separate accessors; the class never copies one into
     * the other or prefers either.
     */
    private String linkUrl;
    private String middleImg;
    private String tags;
    private String title;
    private String url;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
