/*
 * Typed list wrapper for BuyDemandManageListItemBean results. Extends MultiResultBean, and the
 * overrides add nothing beyond fixing the element type.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyDemandManageListItemBean extends MultiResultBean<BuyDemandManageListItemBean> {

    @Override
    public List<BuyDemandManageListItemBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<BuyDemandManageListItemBean> dataList) {
        super.setDataList(dataList);
    }
}
