package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;

public class UserLoginByEmailModel extends BaseModel {



    private ParseSingleUserInfoBean resultBean;
    private BaseResultBean bindResult;
    private ParseMultiUserBeen UserBindDataBean;


    public ParseSingleUserInfoBean getResultBean() {
        return resultBean;
    }
    public ParseMultiUserBeen getUserDataBean(){return UserBindDataBean;}
    public  BaseResultBean getBindResultBean(){return bindResult;}


    public UserLoginByEmailModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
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

    public String outLogin(String outUserId,String outUserType){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/login");
        conn.putBody("outUserId", outUserId);
        conn.putBody("outUserType", outUserType);
        return conn.doPost();
    }





    public String selectAccount(String out_user_id, String out_user_type){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/userBind/listAll");
        conn.putBody("outUserId", out_user_id);
        conn.putBody("outUserType", out_user_type);
        String res = conn.doPost();
        Log.d("ABB",res);
        return res;
    }


    public void parseUserSelectData(String rawData) {
        try {
            UserBindDataBean= FastJsonUtils.getSingleBean(rawData,ParseMultiUserBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public String bind( String promptId,String out_user_id, String out_user_type) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/bind");
        conn.putBody("outUserId", out_user_id);
        conn.putBody("outUserType",out_user_type);
        conn.putBody("userId",promptId);
        return conn.doPost();
    }
    public void parseUserBindResult(String rawData) {
        try {
            bindResult = FastJsonUtils.getSingleBean(rawData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
