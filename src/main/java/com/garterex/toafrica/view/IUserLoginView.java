/*
 * IView contract for phone login that supplies a full phone name and password and receives the
 * same login, selection, outside-login and bind results as IUserLoginByEmailView. It also takes a
 * cart count and an unread mail count as ints, and queryUserResult hands back the user bean with
 * name, password and telephone strings.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public interface IUserLoginView extends IView {
    String getFullPhoneName();

    String getPassword();

    /**
     * Takes the cart count in as its argument; nothing is returned.
     */
    void getCartCountSharedpreference(int cartCount);

    void saveUnreadMailNumData(int unreadMailNum);

    void loginResult(ParseSingleUserInfoBean userBeen);

    void selectResult(ParseMultiUserBeen multiParsableData, String type, String displayName, String openID);

    void outLoginResult(ParseSingleUserInfoBean userBeen, String openID, String type);

    void bindResult(BaseResultBean baseBean);

    void queryUserResult(ParseSingleUserInfoBean userBean, String uname, String pwd, String userTel);
}
