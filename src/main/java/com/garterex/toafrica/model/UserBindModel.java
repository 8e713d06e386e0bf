package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

public class UserBindModel extends BaseModel {


    private BaseResultBean bindResultBean;

    public  BaseResultBean getBindResultBean(){return bindResultBean;}

    public String bind(String outUserId, String outUserType, String userId, String userName) {
        return null;
    }

    public void parseBindData(String json) {

    }

    public UserBindModel(INetWorkExcetpionHandler networkExceptionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(networkExceptionHandler, jsonParseExceptionHandler);
    }
}
