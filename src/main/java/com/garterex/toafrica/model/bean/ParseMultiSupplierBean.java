/*
 * Typed list wrapper for FavoriteSupplierBeen results. Extends MultiResultBean, and the getter and
 * setter only delegate to the inherited list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiSupplierBean extends MultiResultBean<FavoriteSupplierBeen> {

    @Override
    public List<FavoriteSupplierBeen> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<FavoriteSupplierBeen> dataList) {
        super.setDataList(dataList);
    }
}
