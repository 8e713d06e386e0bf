/*
 * Typed list wrapper for DiscoverBean results. Extends MultiResultBean, and its overrides only
 * pass calls through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiDiscoverBean extends MultiResultBean<DiscoverBean> {
    @Override
    public List<DiscoverBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<DiscoverBean> dataList) {
        super.setDataList(dataList);
    }
}
