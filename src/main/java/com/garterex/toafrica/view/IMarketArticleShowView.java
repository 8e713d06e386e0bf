/*
 * One callback delivering the article body bean to display.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ArticleBodyBean;

public interface IMarketArticleShowView extends IView {
    void articleResult(ArticleBodyBean bean);
}
