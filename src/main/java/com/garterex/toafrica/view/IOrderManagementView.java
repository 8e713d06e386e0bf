/*
 * IView contract with a single void callback that receives a ParseMultiOrderManagementBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;

public interface IOrderManagementView extends IView {
    void obtainDataResult(ParseMultiOrderManagementBean parseMultiOrderManagementBean);
}
