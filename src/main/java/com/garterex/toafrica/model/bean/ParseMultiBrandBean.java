/*
 * Typed list wrapper for BrandBean results. Extends MultiResultBean, and its two overrides only
 * pass through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBrandBean extends MultiResultBean<BrandBean> {


    @Override
    public List<BrandBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<BrandBean> dataList) {
        super.setDataList(dataList);
    }
}
