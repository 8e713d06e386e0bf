/*
 * Typed list wrapper for OrderPaymentReceivableBean results. Extends MultiResultBean, and both
 * overrides only pass calls through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderPaymentReceivable extends MultiResultBean<OrderPaymentReceivableBean> {
    @Override
    public List<OrderPaymentReceivableBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<OrderPaymentReceivableBean> dataList) {
        super.setDataList(dataList);
    }
}
