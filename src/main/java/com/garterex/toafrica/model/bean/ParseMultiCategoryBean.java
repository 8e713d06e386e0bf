/*
 * Typed list wrapper for DemandCategoryBean results that also has a public categoryList field.
 * Setting categories through setCategoryList fills both that field and the inherited data list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiCategoryBean extends MultiResultBean<DemandCategoryBean> {

    public List<DemandCategoryBean> categoryList;

    public ParseMultiCategoryBean() {
    }


    @Override
    public List<DemandCategoryBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<DemandCategoryBean> dataList) {
        super.setDataList(dataList);
    }


    public List<DemandCategoryBean> getCategoryList() {
        return categoryList;
    }

    /**
     * The same list goes to setDataList, so the category field and the inherited data list are set
     * together. Assigning categoryList directly skips that second step.
     */
    public void setCategoryList(List<DemandCategoryBean> categoryList) {
        this.categoryList = categoryList;
        setDataList(categoryList);
    }
}
