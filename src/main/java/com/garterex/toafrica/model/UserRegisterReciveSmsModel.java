package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

public class UserRegisterReciveSmsModel extends BaseModel {
    private BaseResultBean resultBean;

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public UserRegisterReciveSmsModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }

    public String register(String captchaValue, String key) {
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/smsCaptcha/validateSmsCaptcha");
        conn.putBody("captchaValue", captchaValue);
        conn.putBody("captchaKey", key);
        return conn.doPost();
    }

    public String requestSms(String mobile) {
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile", mobile);
        conn.putBody("templateCode", "checkCode");
        return conn.doPost();
    }

    public void parseUserLoginData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
