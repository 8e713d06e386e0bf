/*
 * IView contract with two void callbacks, one handed a ParseSingleOrderGoodsBean and the other an
 * OrderDetailBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;

public interface IOrderDetailView extends IView {
    void obtainResult(ParseSingleOrderGoodsBean bean);

    void obtainDetailResult(OrderDetailBean bean);
}
