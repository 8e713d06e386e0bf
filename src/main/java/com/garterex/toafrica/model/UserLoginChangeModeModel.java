package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserLoginChangeModeModel extends BaseModel {

    private ParseSingleUserInfoBean resultBean;
    public UserLoginChangeModeModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }
    public String login(String loginName, String pw) throws Exception {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/login");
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
    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
}
