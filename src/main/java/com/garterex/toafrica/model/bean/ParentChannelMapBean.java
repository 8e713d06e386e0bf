/*
 * Pairs a channel id with an English channel name and an English parent name as three Strings. The
 * parent is stored by name only, not as a reference to another instance.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ParentChannelMapBean implements Serializable {

    private String channelNameEn;
    private String id;
    private String parentNameEn;

    public String getChannelNameEn() {
        return channelNameEn;
    }

    public void setChannelNameEn(String channelNameEn) {
        this.channelNameEn = channelNameEn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentNameEn() {
        return parentNameEn;
    }

    public void setParentNameEn(String parentNameEn) {
        this.parentNameEn = parentNameEn;
    }
}
