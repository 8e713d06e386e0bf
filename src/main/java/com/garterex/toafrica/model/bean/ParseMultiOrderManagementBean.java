/*
 * Extends BaseResultBean with a single data field holding an OrderManagementBean; getData returns
 * null until setData has been called.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;

public class ParseMultiOrderManagementBean extends BaseResultBean implements Serializable {

    private OrderManagementBean data;

    public OrderManagementBean getData() {
        return data;
    }

    public void setData(OrderManagementBean data) {
        this.data = data;
    }
}
