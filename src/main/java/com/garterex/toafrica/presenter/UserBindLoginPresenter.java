/*
 * Drives a screen that either logs in with the credentials typed into the view or binds an account
 * to an outside user id and type, through UserBindLoginModel. login and bind set taskType before
 * calling the base exeuteMultiTasks, and bind also stores its arguments first. doInBackground and
 * updateView both switch on that same taskType, so the mode must be set before the task starts.
 * doInBackground returns the model's response string, and updateView parses a response with the
 * matching model parser and hands the resulting bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserBindLoginModel;
import com.garterex.toafrica.view.IUserBindLoginView;

public class UserBindLoginPresenter extends BasePresenter<IUserBindLoginView, UserBindLoginModel, String> {
    private static final int TASK_TYPE_LOGIN = 1;
    private static final int TASK_TYPE_BIND = 2;
    /**
     * -1 matches no case, so before login or bind is called doInBackground returns null and
     * updateView calls nothing on the view.
     */
    private int taskType = -1;
    private long userId;
    private String userName;
    private String outUserId;
    private String outUserType;

    public UserBindLoginPresenter(IUserBindLoginView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        this.model = new UserBindLoginModel(this, this);
    }

    public void login() {
        this.taskType = TASK_TYPE_LOGIN;
        super.exeuteMultiTasks();
    }

    public void bind(long userId, String userName, String outUserId, String outUserType) {
        this.taskType = TASK_TYPE_BIND;
        this.userId = userId;
        this.userName = userName;
        this.outUserId = outUserId;
        this.outUserType = outUserType;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;

        switch (taskType) {
            case TASK_TYPE_LOGIN:
                result = model.login(view.getUserName(), view.getPassword());
                break;
            case TASK_TYPE_BIND:
                result = model.bind(userId, userName, outUserId, outUserType);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String jsonData) {
        switch (taskType) {
            case TASK_TYPE_LOGIN:
                model.parseUserLoginData(jsonData);
                view.loginResult(model.getResultBean());
                break;
            case TASK_TYPE_BIND:
                model.parseBindData(jsonData);
                view.bindResult(model.getBindResultBean());
                break;
            default:
                break;
        }
    }
}
