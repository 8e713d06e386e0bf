/*
 * Sends a bind request through UserBindModel and reports the parsed result to the view. bind
 * stores the ids and type in fields, then calls the base exeuteMultiTasks. doInBackground reads
 * those fields to build the request, and updateView parses a response and passes the bind result
 * bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserBindModel;
import com.garterex.toafrica.view.IUserBindView;

public class UserBindPresenter extends BasePresenter<IUserBindView, UserBindModel, String> {
    private String userId;
    private String outUserId;
    private String outUserType;
    private String userName;
    public UserBindPresenter(IUserBindView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        this.model = new UserBindModel(this, this);
    }

    @Override
    protected String doInBackground() {

        return model.bind(userId, userName, outUserId, outUserType);
    }

    @Override
    protected void updateView(String jsonData) {
        model.parseBindData(jsonData);

        view.bindResult(model.getBindResultBean());
    }

    public void bind(String userId, String outUserId, String outUserType) {
        this.userId = userId;
        this.outUserId = outUserId;
        this.outUserType = outUserType;
        super.exeuteMultiTasks();
    }
}
