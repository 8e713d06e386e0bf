package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public class UserRegisterModel extends BaseModel {
    SendSmsResultBeen resultBean;

    public SendSmsResultBeen getResultBean() {
        return resultBean;
    }

    UserQueryBeen queryBean;
    public UserQueryBeen getQueryBean() { return queryBean; }

    public UserRegisterModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }

    public String register(String mobile) {
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile", mobile);
        conn.putBody("templateCode","checkCode");
        return conn.doPost();
    }


    public String queryAccount(String mobile){
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/selectUserByMobile");
        conn.putBody("mobile",mobile);
        return conn.doPost();
    }

    public String outRegister(String promptID, String mobile, String pw, String out_user_id,String out_user_type) {
        conn.reset();
        conn.putBody("outUserId", out_user_id);
        conn.putBody("outUserType",out_user_type);

        return register(mobile);
    }

    public void parseUserLoginData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, SendSmsResultBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseQueryUserData(String rawData) {
        try {
            queryBean = FastJsonUtils.getSingleBean(rawData, UserQueryBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
