/*
 * IView contract supplying country code, user name, phone number, password and repeated password,
 * all as Strings, and receiving a ParseSingleUserInfoBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserRegisterDetailView extends IView {
    String getcountryCode();

    String getUserName();

    String getphoneNumber();

    String getPassword();

    void registerResult(ParseSingleUserInfoBean data);

    String getRepassword();
}
