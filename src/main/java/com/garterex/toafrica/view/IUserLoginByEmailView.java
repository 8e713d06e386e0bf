/*
 * IView contract that supplies an email address and password and receives a
 * ParseSingleUserInfoBean login result, a ParseMultiUserBeen selection with type, display name and
 * openID, an outside login with openID and type, and a BaseResultBean bind result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserLoginByEmailView extends IView {
    String getEmailAddress();

    String getPassword();

    void loginResult(ParseSingleUserInfoBean dataBean);

    void selectResult(ParseMultiUserBeen dataBean, String type, String displayName, String openID);

    void outLoginResult(ParseSingleUserInfoBean dataBean, String openID, String type);

    void bindResult(BaseResultBean dataBean);
}
