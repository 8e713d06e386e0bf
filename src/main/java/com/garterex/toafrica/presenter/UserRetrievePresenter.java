/*
 * Starts password recovery by phone number through UserRetrieveModel: either a lookup of the
 * account for that number or a request for an SMS to it. retrieve and requestSms set the inherited
 * requestMode and call the base exeuteMultiTasks. doInBackground and updateView both switch on
 * requestMode, so the parser and view callback follow the request type last chosen.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.UserRetrieveModel;
import com.garterex.toafrica.view.IUserRetrieveView;

public class UserRetrievePresenter extends BasePresenter<IUserRetrieveView, UserRetrieveModel, String> {
    private static final int REQUEST_MODE_RETRIEVE = 0x1;
    private static final int REQUEST_MODE_SMS = 0x2;

    public UserRetrievePresenter(IUserRetrieveView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRetrieveModel(this, this);
    }

    public void retrieve() {
        requestMode = REQUEST_MODE_RETRIEVE;
        super.exeuteMultiTasks();
    }

    public void requestSms() {
        requestMode = REQUEST_MODE_SMS;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;

        // Any other requestMode value leaves result null, and updateView then calls no view method
        // for it.
        switch (requestMode) {
            case REQUEST_MODE_RETRIEVE:
                result = model.retrieveData(view.getFullPhoneNumber());
                break;
            case REQUEST_MODE_SMS:
                result = model.requestSms(view.getFullPhoneNumber());
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String jsonData) {
        switch (requestMode) {
            case REQUEST_MODE_RETRIEVE:
                // A lookup response goes through the query parser to queryResult, while an SMS
                // response below uses its own parser and requestSmsResult.
                model.parseUserQueryData(jsonData);
                view.queryResult(model.getResultBean());
                break;
            case REQUEST_MODE_SMS:
                model.parseRequestSmsData(jsonData);
                view.requestSmsResult(model.getSmsBean());
                break;
            default:
                break;
        }
    }
}
