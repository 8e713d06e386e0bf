/*
 * Typed list wrapper for ApplySupportServiceBean results. Extends MultiResultBean, and both
 * overrides simply delegate to the inherited list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiApplySupportServiceBean extends MultiResultBean<ApplySupportServiceBean> {

    @Override
    public void setDataList(List<ApplySupportServiceBean> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public List<ApplySupportServiceBean> getDataList() {
        return super.getDataList();
    }

}
