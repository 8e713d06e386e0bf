/*
 * Typed list wrapper for AdvertisementBeen items. Built on MultiDataListBean, and its overrides
 * only pass through to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiDataListBean;

import java.util.List;

public class PareseAdvertisementBeen extends MultiDataListBean<AdvertisementBeen> {

    @Override
    public List<AdvertisementBeen> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<AdvertisementBeen> dataList) {
        super.setDataList(dataList);
    }
}
