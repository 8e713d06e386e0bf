/*
 * Typed list wrapper for SubscribeChannelBean results. Extends MultiResultBean, and both overrides
 * only pass through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiSubscribeChannelBean extends MultiResultBean<SubscribeChannelBean> {

    @Override
    public List<SubscribeChannelBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<SubscribeChannelBean> dataList) {
        super.setDataList(dataList);
    }
}
