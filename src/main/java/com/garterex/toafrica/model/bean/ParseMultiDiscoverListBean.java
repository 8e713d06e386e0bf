/*
 * Typed list wrapper for DiscoverListBean results. Extends MultiResultBean, and the getter and
 * setter only delegate to the inherited list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiDiscoverListBean extends MultiResultBean<DiscoverListBean> {

    @Override
    public List<DiscoverListBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<DiscoverListBean> dataList) {
        super.setDataList(dataList);
    }



}
