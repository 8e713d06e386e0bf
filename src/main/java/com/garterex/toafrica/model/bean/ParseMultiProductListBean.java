/*
 * Typed list wrapper for ProductsListBeen results. Extends MultiResultBean, and the getter and
 * setter only delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiProductListBean extends MultiResultBean<ProductsListBeen> {


    @Override
    public List<ProductsListBeen> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<ProductsListBeen> dataList) {
        super.setDataList(dataList);
    }
}
