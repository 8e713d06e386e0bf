/*
 * Adds three int fields to BaseResultBean: a subscribe flag, a status and a subscription id, each
 * with a plain accessor.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;

public class ParseSubscribeCheckBean extends BaseResultBean implements Serializable {

    /**
     * Kept as an int rather than a boolean, and like every field here it reads 0 when never set.
     */
    private int isSubscribe;
    private int status;
    private int subscribeId;

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(int subscribeId) {
        this.subscribeId = subscribeId;
    }
}
