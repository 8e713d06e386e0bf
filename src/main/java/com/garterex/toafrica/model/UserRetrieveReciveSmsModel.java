/*
 * Runs the two SMS steps of account retrieval. requestSms posts a mobile number with the fixed
 * template code "checkCode" so that a code is sent. verificationSms posts a captcha value and key
 * so they can be checked. Both return the raw response text from conn, the connection held by
 * BaseModel. A caller passes that text to parseUserReciveData and then reads getResultBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

public class UserRetrieveReciveSmsModel extends BaseModel {

    /**
     * Stays null until a parse succeeds.
     */
    private BaseResultBean resultBean;

    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public UserRetrieveReciveSmsModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler,
                                      IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    public String verificationSms(String captchaValue, String captchaKey){
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/smsCaptcha/validateSmsCaptcha");
        conn.putBody("captchaValue", captchaValue);
        conn.putBody("captchaKey", captchaKey);

        return conn.doPost();
    }

    public String requestSms(String mobile){
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile", mobile);
        conn.putBody("templateCode", "checkCode");

        return conn.doPost();
    }

    public void parseUserReciveData(String respData) {
        // Any exception, malformed JSON included, is only printed and not rethrown, so resultBean
        // keeps its earlier value (possibly null) and callers must check it.
        try {
            resultBean = FastJsonUtils.getSingleBean(respData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
