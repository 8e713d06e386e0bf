/*
 * IView contract supplying full phone number and country code, and receiving a UserQueryBeen from
 * a query and a SendSmsResultBeen from an SMS request.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public interface IUserRetrieveView extends IView {
    String getFullPhoneNumber();

    void queryResult(UserQueryBeen data);

    void requestSmsResult(SendSmsResultBeen data);

    String getCountryCode();
}
