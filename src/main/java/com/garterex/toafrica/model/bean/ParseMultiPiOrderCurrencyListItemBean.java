/*
 * Typed list wrapper for PiOrderCurrencyListItemBean results. Extends MultiResultBean, and both
 * overrides delegate unchanged to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiPiOrderCurrencyListItemBean extends MultiResultBean<PiOrderCurrencyListItemBean> {
    @Override
    public List<PiOrderCurrencyListItemBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<PiOrderCurrencyListItemBean> dataList) {
        super.setDataList(dataList);
    }
}
