/*
 * Typed list wrapper for GoodListBean results. Extends MultiResultBean, and its two overrides only
 * pass through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiGoodListBean extends MultiResultBean<GoodListBean> {


    @Override
    public List<GoodListBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<GoodListBean> dataList) {
        super.setDataList(dataList);
    }
}
