/*
 * IView contract that receives a ParseMultiOrderDABean through orderDAResult and a BaseResultBean
 * through deleteDelivertyResult, returning nothing from either.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;

public interface IOrderDeliveryAddressView extends IView {
    void orderDAResult(ParseMultiOrderDABean result);

    void deleteDelivertyResult(BaseResultBean result);
}
