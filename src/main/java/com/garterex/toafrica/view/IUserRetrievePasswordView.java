/*
 * IView contract supplying a MendDataBean, a password and the String from getUserId_2, and
 * receiving a BaseResultBean through retriveResult.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.MendDataBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserRetrievePasswordView extends IView {
    MendDataBean getMendDataBean();

    String getPassword();

    void retriveResult(BaseResultBean baseResultBean);

    String getUserId_2();
}
