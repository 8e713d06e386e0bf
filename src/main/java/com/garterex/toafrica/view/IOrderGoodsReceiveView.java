/*
 * IView contract with one void callback that is handed a BaseResultBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderGoodsReceiveView extends IView {
    void obtainResultData(BaseResultBean resultData);
}
