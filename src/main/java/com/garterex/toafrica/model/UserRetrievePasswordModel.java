package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.MD5Util;

public class UserRetrievePasswordModel extends BaseModel {

    private BaseResultBean resultBean;
    public BaseResultBean getResultBean() {
        return resultBean;
    }

    public UserRetrievePasswordModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }


    public String modifyPassword(String userId, String pw) {
        conn.setFullURL("https://api.shop.example/mc-api");
        conn.setMethod("/user/edit");
        conn.putBody("id", userId);
        conn.putBody("password", MD5Util.MD5(pw));
        return conn.doPost();


    }
    public void parseUserRetriveData(String rawData) {
        try {
            resultBean = FastJsonUtils.getSingleBean(rawData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
