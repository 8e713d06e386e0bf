/*
 * Runs two requests of an SMS retrieval screen through BasePresenter's task. The public start
 * methods set requestMode and start the task, doInBackground calls the model for that mode, and
 * updateView hands the answer back to the view. requestMode is shared by both phases and read
 * again when the result arrives, so only one request should be in flight at a time.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.UserRetrieveReciveSmsModel;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.view.IUserRetrieveReciveSmsView;

/**
 * Verifies the SMS code of a password retrieval or asks for a new one.
 */
public class UserRetrieveReciveSmsPresenter extends BasePresenter<IUserRetrieveReciveSmsView, UserRetrieveReciveSmsModel, String> {
    /**
     * The two mode values only need to differ; they select the branch in both doInBackground and
     * updateView.
     */
    public static final int FIRST_REQUEST_CODE = 10001;
    public static final int SECOND_REQUEST_CODE = 10002;

    public UserRetrieveReciveSmsPresenter(IUserRetrieveReciveSmsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRetrieveReciveSmsModel(this, this);
    }

    public void startVerification() {
        requestMode = FIRST_REQUEST_CODE;
        super.exeuteMultiTasks();
    }

    public void startSmsAgain() {
        requestMode = SECOND_REQUEST_CODE;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                // Sends the code the user typed together with the captcha key from the earlier SMS
                // request.
                result = model.verificationSms(view.getValidation(), view.getCaptchaKey());
                break;
            case SECOND_REQUEST_CODE:
                // Asks for a new SMS with only the phone number; the captcha key in the answer
                // reaches the view below.
                result = model.requestSms(view.phoneNumber());
                break;
            // An unset or unknown mode returns null, so no request is made.
            default:
                break;
        }
        return result;
    }

    @Override
    protected void updateView(String jsonData) {
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                // Parsing stores the bean inside the model, so it must run before getResultBean
                // reads it.
                model.parseUserReciveData(jsonData);
                view.validateResult(model.getResultBean());
                break;
            case SECOND_REQUEST_CODE:
                SendSmsResultBeen sendSmsResultBeen = null;
                try {
                    // A parse failure is only printed; the bean stays null and falls into the null
                    // branch below.
                    sendSmsResultBeen = FastJsonUtils.getSingleBean(jsonData, SendSmsResultBeen.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-zero code counts as success here. For example, code 1 with a key passes
                // that key to setValue, while code 0 or an unparsable body passes null.
                if (sendSmsResultBeen != null && sendSmsResultBeen.getCode() != 0) {
                    view.setValue(sendSmsResultBeen.getCaptchaKey());
                } else {
                    view.setValue(null);
                }
                break;
            default:
                break;
        }
    }
}
