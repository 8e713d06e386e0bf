/*
 * Article-list contract: implementers fill a horizontal strip from strings, take a code and id
 * pair, and receive ArticleBean lists.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ArticleBean;

import java.util.List;

public interface IArticleView extends IFragmentView {
    void setHorizontalScrollViewAdapter(List<String> beans, boolean isCreateNew);

    void setId(String code, String id);

    void getScrollChangedData();

    void initTexView();

    void articleListResult(List<ArticleBean> beanList);
}
