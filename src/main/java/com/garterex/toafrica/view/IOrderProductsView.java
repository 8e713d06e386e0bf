/*
 * Same ParseMultiOrderGoodsBean callback as IOrderGoodsView, but on IView instead of
 * IFragmentView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

public interface IOrderProductsView extends IView {
    void obtainResult(ParseMultiOrderGoodsBean bean);
}
