package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserRegisterByEmailModel extends BaseModel {

    ParseSingleUserInfoBean resultBean;

    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
    public UserRegisterByEmailModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }

    public String register(String loginName, String pw) {
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/register");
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
}
