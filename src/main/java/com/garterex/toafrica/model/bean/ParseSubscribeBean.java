/*
 * Single-item wrapper for a SubscribePostBean. Extends SingleResultBean, and the getter and setter
 * only delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSubscribeBean extends SingleResultBean<SubscribePostBean> {

    @Override
    public SubscribePostBean getData() {
        return super.getData();
    }

    @Override
    public void setData(SubscribePostBean data) {
        super.setData(data);
    }

}
