/*
 * IView contract supplying an email, a password and a repeated password, and receiving a
 * ParseSingleUserInfoBean through registerResult.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserRegisterByEmailView extends IView {
    String getEmailAddress();

    String getPassword();

    void registerResult(ParseSingleUserInfoBean userBeen);

    String getRepassword();
}
