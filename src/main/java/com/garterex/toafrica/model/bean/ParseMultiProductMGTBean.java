/*
 * Typed list wrapper for ProductMGTBean results that also carries four separate integer counters.
 * The list accessors only delegate to the superclass. The counters are independent of the list and
 * are not computed from it.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiProductMGTBean extends MultiResultBean<ProductMGTBean> {

    /**
     * The four counters are primitive ints, so any count never set reads as 0, not null. Each one
     * has a plain getter and setter.
     */
    private int onSaleCount;
    private int offShelfCount;
    private int applyCount;
    private int noPassCount;

    @Override
    public List<ProductMGTBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<ProductMGTBean> dataList) {
        super.setDataList(dataList);
    }

    public int getOnSaleCount() {
        return onSaleCount;
    }

    public void setOnSaleCount(int onSaleCount) {
        this.onSaleCount = onSaleCount;
    }

    public int getOffShelfCount() {
        return offShelfCount;
    }

    public void setOffShelfCount(int offShelfCount) {
        this.offShelfCount = offShelfCount;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getNoPassCount() {
        return noPassCount;
    }

    public void setNoPassCount(int noPassCount) {
        this.noPassCount = noPassCount;
    }
}
