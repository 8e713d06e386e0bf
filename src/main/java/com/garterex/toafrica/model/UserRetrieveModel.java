package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;

public class UserRetrieveModel extends BaseModel{

    private UserQueryBeen resultBean;

    private SendSmsResultBeen smsBeen;

    public UserQueryBeen getResultBean() {
        return resultBean;
    }

    public SendSmsResultBeen getSmsBean(){return smsBeen;}

    public UserRetrieveModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }


    public String retrieveData(String mobile){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/selectUserByMobile");
        conn.putBody("mobile", mobile);
        return conn.doPost();
    }

    public void parseUserQueryData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, UserQueryBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String requestSms(String mobile) {
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/sms/sendByTemplate");
        conn.putBody("mobile", mobile);
        conn.putBody("templateCode","checkCode");
        return conn.doPost();
    }

    public void parseRequestSmsData(String rawData) {
        try {
            smsBeen=FastJsonUtils.getSingleBean(rawData,SendSmsResultBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
