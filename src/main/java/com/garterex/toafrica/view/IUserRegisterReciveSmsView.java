/*
 * IView contract supplying a validation string, captcha key and phone number, receiving a
 * BaseResultBean, and taking a new captcha key through setValue.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserRegisterReciveSmsView extends IView {
    String getValidation();

    String getCaptchaKey();

    String phoneNumber();

    void validateResult(BaseResultBean data);

    void setValue(String captchaKey);
}
