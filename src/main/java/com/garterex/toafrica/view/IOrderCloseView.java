/*
 * IView contract that supplies an int ID, an int reason and a String remark, and is handed a
 * BaseResultBean through closeResult.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IOrderCloseView extends IView {
    int getID();

    int getReason();

    String getRemark();

    void closeResult(BaseResultBean result);
}
