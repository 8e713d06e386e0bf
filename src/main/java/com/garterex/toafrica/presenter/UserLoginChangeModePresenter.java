/*
 * Logs in with the username and password read from the view, through UserLoginChangeModeModel.
 * login calls the base exeuteMultiTasks. doInBackground returns the model's response string, or
 * null after printing any exception, and updateView parses a response and passes the login result
 * bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserLoginChangeModeModel;
import com.garterex.toafrica.view.IUserLoginChangeModeView;

public class UserLoginChangeModePresenter extends BasePresenter<IUserLoginChangeModeView, UserLoginChangeModeModel, String> {
    public UserLoginChangeModePresenter(IUserLoginChangeModeView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserLoginChangeModeModel(this, this);
    }

    public void login() {
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        try {
            return model.login(view.getUserName(), view.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void updateView(String jsonData) {
        model.parseUserLoginData(jsonData);

        view.loginResult(model.getResultBean());
    }
}
