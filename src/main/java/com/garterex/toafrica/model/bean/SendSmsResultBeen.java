/*
 * Extends BaseResultBean with one extra string, captchaKey, which is stored and returned
 * unchanged.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;

public class SendSmsResultBeen extends BaseResultBean implements Serializable {

    /**
     * Null until setCaptchaKey is called.
     */
    private String captchaKey;

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void setCaptchaKey(String captchaKey) {
        this.captchaKey = captchaKey;
    }
}
