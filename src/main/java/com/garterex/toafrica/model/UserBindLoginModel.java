package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserBindLoginModel extends BaseModel {

    private ParseSingleUserInfoBean resultBean;
    private BaseResultBean bindResultBean;

    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
    public  BaseResultBean getBindResultBean(){return bindResultBean;}


    public UserBindLoginModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }



    public String login(String loginName, String pw){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("userName", loginName);
        conn.putBody("password",MD5Util.MD5(pw));
        return conn.doPost();
    }


    public void parseUserLoginData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, ParseSingleUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String bind(long userId, String userName, String outUserId,String outUserType) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/bind");
        conn.putBody("userId", userId);
        conn.putBody("userName", userName);
        conn.putBody("outUserId",outUserId);
        conn.putBody("outUserType",outUserType);

        return conn.doPost();
    }
    public void parseBindData(String rawData) {
        try {
            bindResultBean = FastJsonUtils.getSingleBean(rawData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
