/*
 * Typed list wrapper whose items are BuyDemandListItemDetailBean. Extends MultiResultBean, and
 * both overrides only delegate to the inherited data list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyDemandListItemBean  extends MultiResultBean<BuyDemandListItemDetailBean>{


    @Override
    public List<BuyDemandListItemDetailBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<BuyDemandListItemDetailBean> dataList) {
        super.setDataList(dataList);
    }
}
