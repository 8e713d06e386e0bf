/*
 * Drives the phone login screen through UserLoginModel. It covers password login, third-party
 * login, account selection and binding, plus two side requests: the shopping cart total and the
 * unread mail count. Entry points store their inputs in fields and call the base exeuteMultiTasks.
 * doInBackground and updateView first switch on the inherited requestMode. The cart and mail modes
 * have their own branches, and any other mode falls to the login logic, which tests loginType and
 * then requestType.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.UserLoginModel;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.view.IUserLoginView;

public class UserLoginPresenter extends BasePresenter<IUserLoginView, UserLoginModel, String> {
    /**
     * None of the login entry points sets requestMode, so they reach the login logic only while
     * requestMode holds a value other than these two.
     */
    private static final int REQUEST_MODE_CART_COUNT = 0x10B;
    private static final int REQUEST_MODE_UNREAD_MAIL_NUM = 0x10C;
    private String requestType;
    private String openID;
    private String type;
    private String userId;
    private String displayName;
    private CommonConstants.LoginType loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;
    private long cartUserId;
    private long id;

    /**
     * Filled on the background path, so that updateView reports this count without parsing
     * jsonData again.
     */
    private int unreadNum;

    public UserLoginPresenter(IUserLoginView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        this.model = new UserLoginModel(this, this);
    }

    public void obtainCartCount(UserInfoBean userInfoBean) {
        this.requestMode = REQUEST_MODE_CART_COUNT;
        // Only the id is kept from the bean; a null bean throws here, before any request starts.
        cartUserId = userInfoBean.getId();
        super.exeuteMultiTasks();
    }

    /*check phone isRegisted*/
    public void postData(String jsonData, RequestCallback<?> callback) {
        // Posts directly through the model with the caller's callback, outside exeuteMultiTasks,
        // so doInBackground and updateView are not involved and requestMode is left unchanged.
        model.postData(jsonData, callback,"https://api.shop.example/mc-api", "/user/isPassworkExist");
    }

    /*****************************  obtain unread mail contact number start ******************************/
    public void getUnreadMailContactNum(UserInfoBean userInfoBean) {
        id = userInfoBean.getId();
        requestMode = REQUEST_MODE_UNREAD_MAIL_NUM;
        super.exeuteMultiTasks();
    }
    /*****************************  obtain unread mail contact number end ******************************/

    public void login() {
        // Resetting loginType makes the default branch take the phone-and-password path, even
        // after a third-party call cleared it.
        loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;
        super.exeuteMultiTasks();
    }

    public void isBindOutLogin(String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        this.requestType = "ISBIND";
        super.exeuteMultiTasks();
    }

    public void selectAccount(String openID, CommonConstants.LoginType loginType, String displayName) {
        this.loginType = loginType;
        this.openID = openID;
        this.requestType = "SELECT";
        this.displayName = displayName;
        super.exeuteMultiTasks();
    }

    public void outLogin(String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        this.requestType = "OUTLOGIN";
        super.exeuteMultiTasks();
    }

    public void bind(long userId, String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        // The numeric id is kept as text for the model's bind call, e.g. 42 becomes "42".
        this.userId = userId + "";
        this.requestType = "BIND";
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;

        switch (requestMode) {
            case REQUEST_MODE_CART_COUNT:
                result = model.getResultData(cartUserId);
                break;
            /*****************************  obtain unread mail contact number start ******************************/
            case REQUEST_MODE_UNREAD_MAIL_NUM:
                result = model.getUnreadMailNum(id);
                // The count is parsed here and stashed in unreadNum; the raw result is still
                // returned.
                unreadNum = model.parseUnreanMailNum(result);
                break;
            /*****************************  obtain unread mail contact number end ******************************/
            default:
                try {
                    if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
                        result = model.login(view.getFullPhoneName(), view.getPassword());
                    } else if (requestType == "ISBIND") {
                        result = model.login(openID, type);
                    } else if (requestType == "SELECT") {
                        // getLoginType turns the stored enum into a provider name, e.g.
                        // LOGIN_TYPE_FACEBOOK gives "facebook"; other values give null.
                        result = model.selectAccount(openID, getLoginType(loginType));
                    } else if (requestType == "OUTLOGIN") {
                        result = model.login(view.getFullPhoneName(), view.getPassword());
                    } else if (requestType == "BIND") {
                        result = model.bind(userId, openID, type);
                    }
                } catch (Exception e) {
                    // Model exceptions are printed and leave result null.
                    e.printStackTrace();
                }
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String jsonData) {
        switch (requestMode) {
            case REQUEST_MODE_CART_COUNT:
                // The parser's return is cast to ParseMultiShopcartBean, and its total is read
                // directly without a null check.
                ParseMultiShopcartBean resultBean = (ParseMultiShopcartBean) model.parseResultDataCart(jsonData);

                view.getCartCountSharedpreference(resultBean.getTotalNum());
                break;
            /*****************************  obtain unread mail contact number start ******************************/
            case REQUEST_MODE_UNREAD_MAIL_NUM:
                view.saveUnreadMailNumData(unreadNum);
                break;
            /*****************************  obtain unread mail contact number end ******************************/
            default:
                if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
                    model.parseUserLoginData(jsonData);

                    view.loginResult(model.getResultBean());
                } else if (requestType == "ISBIND") {
                    model.parseUserLoginData(jsonData);
                    view.loginResult(model.getResultBean());
                } else if (requestType == "SELECT") {
                    model.parseUserSelectData(jsonData);
                    // displayName and openID are the values saved by selectAccount.
                    view.selectResult(model.getUserDataBean(), getLoginType(loginType), displayName, openID);
                } else if (requestType == "OUTLOGIN") {
                    model.parseUserLoginData(jsonData);
                    // outLogin cleared loginType, so getLoginType passes null to the view here.
                    view.outLoginResult(model.getResultBean(), openID, getLoginType(loginType));
                } else if (requestType == "BIND") {
                    model.parseUserBindResult(jsonData);
                    view.bindResult(model.getBindResultBean());
                }
                break;
        }
    }

    public final void exeuteProgressDialog() {
        viewHanlder.sendEmptyMessage(9112280);
    }

    public final void cancelProgressDialog() {
        viewHanlder.sendEmptyMessage(9112250);
    }

    /**
     * Maps the QQ, Sina Weibo, WeChat and Facebook types to provider names; the default type or
     * null yields null.
     */
    private String getLoginType(CommonConstants.LoginType loginType) {
        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_QQ) {
            return "qq";
        } else if (loginType == CommonConstants.LoginType.LOGIN_TYPE_SINA_WEIBO) {
            return "sina weibo";
        } else if (loginType == CommonConstants.LoginType.LOGIN_TYPE_WECHAT) {
            return "wechat";
        } else if (loginType == CommonConstants.LoginType.LOGIN_TYPE_FACEBOOK) {
            return "facebook";
        }

        return null;
    }
}
