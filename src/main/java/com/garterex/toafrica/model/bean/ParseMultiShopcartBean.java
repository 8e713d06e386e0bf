/*
 * List wrapper for ShopcartBean results. Extends MultiResultBean and overrides only the data list
 * and page info setters, delegating both, while the getters stay inherited.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;

import java.util.List;

public class ParseMultiShopcartBean extends MultiResultBean<ShopcartBean> {

    @Override
    public void setDataList(List<ShopcartBean> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public void setPageInfo(PageInfo pageInfo) {
        super.setPageInfo(pageInfo);
    }
}
