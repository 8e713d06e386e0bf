/*
 * Same members as IUserRegisterReciveSmsView in a different order: validation, phone number and
 * captcha key go out, and a BaseResultBean and a new value come in.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IUserRetrieveReciveSmsView extends IView {
    String getValidation();

    String phoneNumber();

    String getCaptchaKey();

    void validateResult(BaseResultBean baseResultBean);

    void setValue(String value);
}
