/*
 * Registers a phone account from the country code, user name, phone number and password in the
 * view, optionally tied to an outside user id and type. startOutLoginRegister only stores the
 * outside id and type; the request itself starts with startRegister. doInBackground picks the
 * outside registration whenever outUserId is non-null, and updateView parses either response the
 * same way.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRegisterDetailModel;
import com.garterex.toafrica.view.IUserRegisterDetailView;

public class UserRegisterDetailPresenter extends BasePresenter<IUserRegisterDetailView, UserRegisterDetailModel, String> {
    private UserRegisterDetailModel model;
    /**
     * Nothing clears these fields once they are set, so every later startRegister also uses the
     * outside registration.
     */
    private String outUserId = null;
    private String outUserType = null;

    public UserRegisterDetailPresenter(IUserRegisterDetailView userRegisterDetailView, LayoutInflater layoutInflater) {
        super(userRegisterDetailView, layoutInflater);
        this.model = new UserRegisterDetailModel(this, this);
    }

    public void startRegister() {
        super.exeuteMultiTasks();
    }

    public void startOutLoginRegister(String outUserId, String outUserType) {
        this.outUserId = outUserId;
        this.outUserType = outUserType;
    }

    @Override
    protected String doInBackground() {
        return this.outUserId == null ? model.register(view.getcountryCode(), view.getUserName(), view.getphoneNumber(), view.getPassword()) :
                model.outLoginRegister(view.getcountryCode(), view.getUserName(), view.getphoneNumber(), view.getPassword(), this.outUserId, this.outUserType);
    }

    @Override
    protected void updateView(String jsonData) {
        model.parseUserLoginData(jsonData);

        view.registerResult(model.getResultBean());
    }
}
