package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

/**
 * List result whose elements are BuyDemandDetailBean. The overrides only delegate to
 * MultiResultBean.
 */
public class ParseMultiBuyingDemandDetailDataBean extends MultiResultBean<BuyDemandDetailBean> {


    @Override
    public List<BuyDemandDetailBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<BuyDemandDetailBean> dataList) {
        super.setDataList(dataList);
    }
}
