/*
 * IView contract that supplies a user name and password, then receives a ParseSingleUserInfoBean
 * through loginResult and a BaseResultBean through bindResult.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserBindLoginView extends IView {
    String getUserName();

    String getPassword();

    void loginResult(ParseSingleUserInfoBean dataBean);

    void bindResult(BaseResultBean dataBean);
}
