/*
 * Fragment-level contract, built on IFragmentView rather than IView, whose one callback receives a
 * ParseMultiOrderGoodsBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

public interface IOrderGoodsView extends IFragmentView {
    void obtainResult(ParseMultiOrderGoodsBean parseMultiOrderGoodsBean);
}
