/*
 * Single-item wrapper for an OrderMGCommonBean. Extends SingleResultBean, and its overrides only
 * delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleOrderGoodsBean extends SingleResultBean<OrderMGCommonBean> {

    @Override
    public OrderMGCommonBean getData() {
        return super.getData();
    }

    @Override
    public void setData(OrderMGCommonBean data) {
        super.setData(data);
    }
}
