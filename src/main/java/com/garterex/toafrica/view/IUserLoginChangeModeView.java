/*
 * IView contract supplying a user name and password and receiving one ParseSingleUserInfoBean
 * through loginResult.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserLoginChangeModeView extends IView {
    String getUserName();

    String getPassword();

    void loginResult(ParseSingleUserInfoBean bean);
}
