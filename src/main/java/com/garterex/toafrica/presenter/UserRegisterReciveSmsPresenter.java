/*
 * Handles the SMS step of registration through UserRegisterReciveSmsModel. startVerification
 * submits the code and captcha key from the view, and startSmsAgain asks for a new SMS to the
 * view's phone number. Both set the inherited requestMode and call the base exeuteMultiTasks, and
 * doInBackground and updateView switch on it. A resend response is parsed here into
 * SendSmsResultBeen, so that the new captcha key can be handed back to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.UserRegisterReciveSmsModel;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.view.IUserRegisterReciveSmsView;

public class UserRegisterReciveSmsPresenter extends BasePresenter<IUserRegisterReciveSmsView, UserRegisterReciveSmsModel, String> {
    public static final int FIRST_REQUEST_CODE = 10001;
    public static final int SECOND_REQUEST_CODE = 10002;

    public UserRegisterReciveSmsPresenter(IUserRegisterReciveSmsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new UserRegisterReciveSmsModel(this, this);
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
                result = model.register(view.getValidation(), view.getCaptchaKey());
                break;
            case SECOND_REQUEST_CODE:
                result = model.requestSms(view.phoneNumber());
                break;
            default:

                break;
        }

        return result;
    }

    @Override
    protected void updateView(String jsonData) {
        switch (requestMode) {
            case FIRST_REQUEST_CODE:
                model.parseUserLoginData(jsonData);
                view.validateResult(model.getResultBean());
                break;
            case SECOND_REQUEST_CODE:
                // A parse failure is printed and leaves the bean null. A non-zero code passes the
                // captcha key to setValue, while a zero code or a null bean passes null.
                SendSmsResultBeen sendSmsResultBeen = null;
                try {
                    sendSmsResultBeen = FastJsonUtils.getSingleBean(jsonData,SendSmsResultBeen.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if( sendSmsResultBeen!=null && sendSmsResultBeen.getCode() != 0 ){
                    view.setValue(sendSmsResultBeen.getCaptchaKey());
                }else {
                    view.setValue(null);
                }
                break;
            default:

                break;
        }
    }
}
