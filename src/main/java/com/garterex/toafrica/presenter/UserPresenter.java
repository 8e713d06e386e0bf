/*
 * Supplies a fragment's list adapter built from UserModel data; the background and update hooks do
 * nothing here.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.UserListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.UserModel;
import com.garterex.toafrica.view.IUserView;

public class UserPresenter extends BaseFragmentPresenter<IUserView, UserModel, String> {
    public UserPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        this.model = new UserModel(this, this);
    }

    @Override
    public void setListAdapter() {
        // Each call builds a new UserListAdapter over the model's current data and replaces any
        // earlier adapter.
        this.baseAdapter = new UserListAdapter(layoutInflater, model.getData());

        view.setListAdapter(baseAdapter);
    }

    @Deprecated
    @Override
    protected String doInBackground() {
        // Returns null, and the matching updateView is empty, so a task run through this presenter
        // has no effect.
        return null;
    }

    @Deprecated
    @Override
    protected void updateView(String jsonData) {

    }
}
