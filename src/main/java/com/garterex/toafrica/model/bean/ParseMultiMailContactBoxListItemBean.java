/*
 * Typed list wrapper for MailContactBoxListItemBean results. Extends MultiResultBean, and the
 * overrides only fix the element type and delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiMailContactBoxListItemBean extends MultiResultBean<MailContactBoxListItemBean> {

    @Override
    public List<MailContactBoxListItemBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<MailContactBoxListItemBean> dataList) {
        super.setDataList(dataList);
    }
}
