/*
 * Adds one string payload, data, to the fields of BaseResultBean, and is Serializable so it can be
 * passed whole.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;

public class UserQueryBeen extends BaseResultBean implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
