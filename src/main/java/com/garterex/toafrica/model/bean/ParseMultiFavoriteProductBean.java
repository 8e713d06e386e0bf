/*
 * Typed list wrapper for FavoriteProductBean results. Extends MultiResultBean, and both overrides
 * delegate unchanged to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiFavoriteProductBean extends MultiResultBean<FavoriteProductBean> {


    @Override
    public List<FavoriteProductBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<FavoriteProductBean> dataList) {
        super.setDataList(dataList);
    }
}
