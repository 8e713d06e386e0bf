/*
 * Requests every light app for a user and parses the response into a ParseMultiDiscoverListBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;

public class DiscoverListModel extends BaseModel {

    public DiscoverListModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    /**
     * Returns null when parsing throws; the error is printed, not rethrown.
     */
    @Override
    public Object parseResultData(String value) {
        ParseMultiDiscoverListBean parseMultiDiscoverListBean = null;
        try {
            parseMultiDiscoverListBean = FastJsonUtils.getSingleBean(value,ParseMultiDiscoverListBean.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return parseMultiDiscoverListBean;
    }

    /**
     * 获取所有轻应用信息
     * @param userId 用户Id
     * @return
     */
    public String obtainData(long userId) {
        // reset runs before the URL, method and userId are set, so each call builds its request
        // from scratch; the returned string is the raw response.
        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/lightApp/listAllByUserId");
        conn.putBody("userId",userId);
        return conn.doPost();
    }
}
