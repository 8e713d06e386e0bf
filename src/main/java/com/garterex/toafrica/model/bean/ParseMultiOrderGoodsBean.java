/*
 * Typed list wrapper for OrderMGCommonBean results. Extends MultiResultBean, and the getter and
 * setter simply delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderGoodsBean extends MultiResultBean<OrderMGCommonBean> {

    @Override
    public List<OrderMGCommonBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<OrderMGCommonBean> dataList) {
        super.setDataList(dataList);
    }

}
