/*
 * Typed list wrapper for PiOrderManagerListItemBean results. Extends MultiResultBean, and its
 * overrides only fix the element type and delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiPiOrderManagerListItemBean extends MultiResultBean<PiOrderManagerListItemBean> {

    @Override
    public List<PiOrderManagerListItemBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<PiOrderManagerListItemBean> dataList) {
        super.setDataList(dataList);
    }
}
