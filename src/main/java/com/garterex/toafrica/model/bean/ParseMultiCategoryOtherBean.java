/*
 * Typed list wrapper for DemandCategoryBean results with an extra public categoryList field.
 * setCategoryList sets both the field and the inherited data list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiCategoryOtherBean extends MultiResultBean<DemandCategoryBean> {

    public List<DemandCategoryBean> categoryList ;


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
     * The list also passes to setDataList, so callers reading the data list get these categories
     * too. A direct assignment to the public field would not do this.
     */
    public void setCategoryList(List<DemandCategoryBean> categoryList) {
        this.categoryList = categoryList;
        setDataList(categoryList);
    }
}
