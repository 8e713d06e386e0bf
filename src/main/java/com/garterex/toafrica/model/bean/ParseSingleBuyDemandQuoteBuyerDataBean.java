/*
 * Single-item wrapper for a BuyDemandQuoteBuyerDataBean. Extends SingleResultBean, and the getter
 * and setter only pass through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleBuyDemandQuoteBuyerDataBean extends SingleResultBean<BuyDemandQuoteBuyerDataBean> {

    @Override
    public BuyDemandQuoteBuyerDataBean getData() {
        return super.getData();
    }

    @Override
    public void setData(BuyDemandQuoteBuyerDataBean data) {
        super.setData(data);
    }


}
