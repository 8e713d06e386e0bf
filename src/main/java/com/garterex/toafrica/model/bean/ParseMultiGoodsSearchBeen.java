/*
 * Wraps a list of plain strings on MultiDataListBean. The getter and setter only delegate to the
 * superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiDataListBean;

import java.util.List;

public class ParseMultiGoodsSearchBeen extends MultiDataListBean<String> {
    @Override
    public List<String> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<String> dataList) {
        super.setDataList(dataList);
    }
}
