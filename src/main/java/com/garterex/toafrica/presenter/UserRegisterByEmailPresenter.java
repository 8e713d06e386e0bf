/*
 * Registers an account from the email address and password entered in the view, through
 * UserRegisterByEmailModel. register calls the base exeuteMultiTasks. doInBackground reads the two
 * fields when it runs and returns the model's response. updateView parses a response with the
 * login parser and passes the result bean to registerResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRegisterByEmailModel;
import com.garterex.toafrica.view.IUserRegisterByEmailView;

public class UserRegisterByEmailPresenter extends BasePresenter<IUserRegisterByEmailView, UserRegisterByEmailModel, String> {
    public UserRegisterByEmailPresenter(IUserRegisterByEmailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRegisterByEmailModel(this, this);
    }

    public void register() {
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        return model.register(view.getEmailAddress(), view.getPassword());
    }

    @Override
    protected void updateView(String jsonData) {
        model.parseUserLoginData(jsonData);

        view.registerResult(model.getResultBean());
    }
}
