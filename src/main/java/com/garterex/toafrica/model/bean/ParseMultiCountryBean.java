/*
 * Typed list wrapper for CountryBean results. Extends MultiResultBean, and both overrides simply
 * delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiCountryBean extends MultiResultBean<CountryBean> {

    @Override
    public List<CountryBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<CountryBean> dataList) {
        super.setDataList(dataList);
    }
}
