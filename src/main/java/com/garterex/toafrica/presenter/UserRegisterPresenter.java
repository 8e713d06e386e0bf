/*
 * Runs one of three phone-number requests through UserRegisterModel: an account query, a normal
 * registration, or an outside-login registration. Each entry point sets registerMode and calls the
 * base exeuteMultiTasks. doInBackground and updateView both switch on registerMode. The phone
 * number is read from the view only when the background step runs.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRegisterModel;
import com.garterex.toafrica.view.IUserRegisterView;

public class UserRegisterPresenter extends BasePresenter<IUserRegisterView, UserRegisterModel, String> {
    private static final int REGISTER_MODE_NORMAL = 1;
    private static final int REGISTER_MODE_OUT_LOGIN = 2;
    private static final int REGISTER_MODE_QUERY = 3;
    /**
     * -1 matches no case, so before any entry point is called doInBackground returns null and
     * updateView does nothing.
     */
    private int registerMode = -1;

    public UserRegisterPresenter(IUserRegisterView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        this.model = new UserRegisterModel(this, this);
    }

    public void queryAccount() {
        registerMode = REGISTER_MODE_QUERY;
        super.exeuteMultiTasks();
    }

    public void register() {
        registerMode = REGISTER_MODE_NORMAL;
        super.exeuteMultiTasks();
    }

    public void outRegister() {
        registerMode = REGISTER_MODE_OUT_LOGIN;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (registerMode) {
            // The outside-login mode sends the same register call as the normal mode; the two
            // differ only in the stored mode value.
            case REGISTER_MODE_OUT_LOGIN:
                result = model.register(view.getFullPhoneNumber());
                break;
            case REGISTER_MODE_NORMAL:
                result = model.register(view.getFullPhoneNumber());
                break;
            case REGISTER_MODE_QUERY:
                result = model.queryAccount(view.getFullPhoneNumber());
            default:
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String jsonData) {
        switch (registerMode) {
            case REGISTER_MODE_NORMAL:
            // Both registration modes share the login parser and the registerResult callback.
            case REGISTER_MODE_OUT_LOGIN:
                model.parseUserLoginData(jsonData);
                view.registerResult(model.getResultBean());
                break;
            case REGISTER_MODE_QUERY:
                // The query response uses its own parser and bean, which go to queryResult.
                model.parseQueryUserData(jsonData);
                view.queryResult(model.getQueryBean());
                break;
            default:
                break;
        }
    }
}
