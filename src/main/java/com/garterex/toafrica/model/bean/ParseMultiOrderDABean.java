/*
 * Typed list wrapper for OrderDeliveryAddressBean results. Extends MultiResultBean, and both
 * overrides only delegate to the inherited data list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderDABean extends MultiResultBean<OrderDeliveryAddressBean> {

    @Override
    public List<OrderDeliveryAddressBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<OrderDeliveryAddressBean> dataList) {
        super.setDataList(dataList);
    }
}
