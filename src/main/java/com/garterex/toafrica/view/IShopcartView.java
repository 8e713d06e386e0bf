/*
 * IView contract with three void callbacks: BaseResultBean outcomes for quantity edits and
 * deletions, and a ParseMultiShopcartBean for the cart contents.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;

public interface IShopcartView extends IView {
    void editGoodsQuantityResult(BaseResultBean result);

    void editDeleteShopcartGoodsResult(BaseResultBean result);

    void shopcartResult(ParseMultiShopcartBean result);
}
