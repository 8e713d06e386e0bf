package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserRegisterDetailModel extends BaseModel {
    ParseSingleUserInfoBean resultBean;

    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
    public UserRegisterDetailModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }

    public String register(String email, String loginName,String mobile, String pw) {
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/register");
        conn.putBody("mobile",mobile);
        conn.putBody("userName", loginName);
        conn.putBody("password", MD5Util.MD5(pw));
        return conn.doPost();
    }

    public void parseUserLoginData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, ParseSingleUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String outLoginRegister(String email, String loginName,String mobile, String pw,String out_user_id,String out_user_type) {
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/register");
        conn.putBody("mobile",mobile);
        conn.putBody("userName", loginName);
        conn.putBody("password", MD5Util.MD5(pw));
        conn.putBody("outUserId", out_user_id);
        conn.putBody("outUserType", out_user_type);
        return conn.doPost();
    }
}
