/*
 * IView contract supplying full phone number, country code, and outside user id and type, and
 * receiving a SendSmsResultBeen and a UserQueryBeen through separate callbacks.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public interface IUserRegisterView extends IView {
    String getFullPhoneNumber();

    void registerResult(SendSmsResultBeen data);

    void queryResult(UserQueryBeen data);

    String getOutUserId();

    String getOutUserType();

    String getCountryCode();
}
