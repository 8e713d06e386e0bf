/*
 * Typed list wrapper for BuyDemandQuoteBuyerDataBean results. Extends MultiResultBean, and the
 * getter and setter delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiBuyDemandQuoteBuyerDataBean extends MultiResultBean<BuyDemandQuoteBuyerDataBean> {

    @Override
    public List<BuyDemandQuoteBuyerDataBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<BuyDemandQuoteBuyerDataBean> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public String toString() {
        // Reads the inherited dataList, pageInfo and totalNum fields directly, so those fields
        // must stay visible to this subclass.
        return "ParseMultiBuyDemandQuoteBuyerDataBean [dataList=" + dataList + ", pageInfo=" + pageInfo + ", totalNum="
                + totalNum + "]";
    }
}
