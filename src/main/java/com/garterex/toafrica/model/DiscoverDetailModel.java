/*
 * Sends a request that adds a light app to a user's list, and parses generic call results into a
 * BaseResultBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

public class DiscoverDetailModel extends BaseModel {

    public DiscoverDetailModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    /**
     * Returns null when the text cannot be parsed; the exception is only printed.
     */
    @Override
    public Object parseResultData(String value) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(value,BaseResultBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return baseResultBean;
    }

    /**
     * 上传我的轻应用
     * @param userId
     * @param userName
     * @param appKey
     * @param lightAppID
     * @return
     */
    public String addAction(long userId, String userName, String appKey, long lightAppID) {
        // reset on the inherited conn comes first, then the endpoint, method path and body fields
        // are set. doPost returns the raw response string, which parseResultData can turn into a
        // BaseResultBean.
        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/lightAppConfig/add");
        conn.putBody("userId",userId);
        conn.putBody("userName",userName);
        conn.putBody("appKey",appKey);
        conn.putBody("lightAppId",lightAppID);
        return conn.doPost();
    }

}
