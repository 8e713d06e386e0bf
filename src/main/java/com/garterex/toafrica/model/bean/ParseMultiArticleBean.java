/*
 * Typed list wrapper for ArticleBean results. Extends MultiResultBean, and the getter and setter
 * only delegate to the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiArticleBean extends MultiResultBean<ArticleBean> {


    @Override
    public List<ArticleBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<ArticleBean> dataList) {
        super.setDataList(dataList);
    }
}
