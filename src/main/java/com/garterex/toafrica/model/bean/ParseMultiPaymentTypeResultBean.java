/*
 * Typed list wrapper for PaymentTypeBean results. Extends MultiResultBean, and the getter and
 * setter only delegate to the inherited list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiPaymentTypeResultBean extends MultiResultBean<PaymentTypeBean> {



    @Override
    public List<PaymentTypeBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<PaymentTypeBean> dataList) {
        super.setDataList(dataList);
    }



}
