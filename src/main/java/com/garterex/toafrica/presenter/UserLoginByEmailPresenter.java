/*
 * Handles email login and third-party account flows through UserLoginByEmailModel: login by
 * outside id, account selection, outside login and binding. Each public entry point stores its
 * inputs plus loginType and requestType in fields, then calls the base exeuteMultiTasks.
 * doInBackground and updateView both test loginType first and requestType second, so the same pair
 * chooses both the request and the parser. The default loginType means the email and password from
 * the view. The other entry points, except selectAccount, set loginType to null so that the
 * requestType branches are reached.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserLoginByEmailModel;
import com.garterex.toafrica.view.IUserLoginByEmailView;

public class UserLoginByEmailPresenter extends BasePresenter<IUserLoginByEmailView, UserLoginByEmailModel, String> {
    private String requestType;
    private String openID;
    private String type;
    private String userId;
    private String displayName;
    /**
     * login() does not reset this field, so after another entry point has changed it, login
     * follows whichever branch the stored loginType and requestType select.
     */
    private CommonConstants.LoginType loginType = CommonConstants.LoginType.LOGIN_TYPE_DEFAULT;

    public UserLoginByEmailPresenter(IUserLoginByEmailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserLoginByEmailModel(this, this);
    }

    public void login() {
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        // Any exception from the model is printed, and the method then returns null, as it also
        // does when no branch matches.
        try {
            if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
                return model.login(view.getEmailAddress(), view.getPassword());
            } else if (requestType == "ISBIND") {
                return model.login(openID, type);
            } else if (requestType == "SELECT") {
                // The stored enum is turned into the provider name the model receives, e.g.
                // LOGIN_TYPE_WECHAT gives "wechat".
                return model.selectAccount(openID, getLoginType(loginType));
            } else if (requestType == "OUTLOGIN") {
                return model.login(view.getEmailAddress(), view.getPassword());
            } else if (requestType == "BIND") {
                return model.bind(userId, openID, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void updateView(String jsonData) {
        if (loginType == CommonConstants.LoginType.LOGIN_TYPE_DEFAULT) {
            model.parseUserLoginData(jsonData);

            view.loginResult(model.getResultBean());
        } else if (requestType == "ISBIND") {
            model.parseUserLoginData(jsonData);
            view.loginResult(model.getResultBean());
        } else if (requestType == "SELECT") {
            model.parseUserSelectData(jsonData);
            view.selectResult(model.getUserDataBean(), getLoginType(loginType), displayName, openID);
        } else if (requestType == "OUTLOGIN") {
            model.parseUserLoginData(jsonData);
            view.outLoginResult(model.getResultBean(), openID, getLoginType(loginType));
        } else if (requestType == "BIND") {
            model.parseUserBindResult(jsonData);
            view.bindResult(model.getBindResultBean());
        }
    }

    public final void exeuteProgressDialog() {
        viewHanlder.sendEmptyMessage(9112280);
    }

    public final void cancelProgressDialog() {
        viewHanlder.sendEmptyMessage(9112250);
    }

    /**
     * Maps the QQ, Sina Weibo, WeChat and Facebook types to lower-case provider names; the default
     * type, null or any other value gives null.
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

    /**
     * loginType is kept as passed, so passing LOGIN_TYPE_DEFAULT makes doInBackground take the
     * email-login branch instead of SELECT.
     */
    public void selectAccount(String openID, CommonConstants.LoginType loginType, String displayName) {
        this.loginType = loginType;
        this.openID = openID;
        this.requestType = "SELECT";
        this.displayName = displayName;
        super.exeuteMultiTasks();
    }

    public void bind(long userId, String openID, String type) {
        // Clearing loginType is what lets the requestType checks run, because a default type would
        // be caught by the first branch.
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        // The numeric id is stored as text for the model's bind call, e.g. 42 becomes "42".
        this.userId = userId + "";
        this.requestType = "BIND";
        super.exeuteMultiTasks();
    }

    public void outLogin(String openID, String type) {
        // Because loginType is cleared here, the login type that updateView passes to
        // outLoginResult is null; openID is the value stored by this call.
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        this.requestType = "OUTLOGIN";
        super.exeuteMultiTasks();
    }

    public void isBindOutLogin(String openID, String type) {
        this.loginType = null;
        this.openID = openID;
        this.type = type;
        this.requestType = "ISBIND";
        super.exeuteMultiTasks();
    }
}
