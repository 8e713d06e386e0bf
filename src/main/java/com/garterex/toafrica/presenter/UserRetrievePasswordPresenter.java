/*
 * Sets a new password for the account the view holds, through UserRetrievePasswordModel.
 * requestModifyPassword calls the base exeuteMultiTasks. doInBackground sends the id from the
 * view's MendDataBean together with the entered password, and updateView parses a response and
 * passes the result bean to retriveResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRetrievePasswordModel;
import com.garterex.toafrica.view.IUserRetrievePasswordView;

public class UserRetrievePasswordPresenter extends BasePresenter<IUserRetrievePasswordView, UserRetrievePasswordModel, String> {
    public UserRetrievePasswordPresenter(IUserRetrievePasswordView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRetrievePasswordModel(this, this);
    }

    public void requestModifyPassword() {
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        return model.modifyPassword(view.getMendDataBean().getId(), view.getPassword());
    }

    @Override
    protected void updateView(String jsonData) {
        model.parseUserRetriveData(jsonData);
        view.retriveResult(model.getResultBean());
    }
}
