/*
 * Single-item wrapper for a BuyDemandDetailBean. Extends SingleResultBean, and both overrides only
 * delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleBuyDemandDetailBean extends SingleResultBean<BuyDemandDetailBean> {

    @Override
    public BuyDemandDetailBean getData() {
        return super.getData();
    }

    @Override
    public void setData(BuyDemandDetailBean data) {
        super.setData(data);
    }
}
