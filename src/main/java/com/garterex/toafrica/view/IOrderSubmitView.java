/*
 * Callbacks through which the order-submit screen receives its results: the order submission, a
 * goods quantity edit and the loans list.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.GetLoansListDataBean;

public interface IOrderSubmitView extends IView {
    void subOrderResult(BaseResultBean resultBean);
    void editGoodsQuantityResult(BaseResultBean resultBean);
    void getLoansListResult(GetLoansListDataBean getLoansListDataBean);
}
