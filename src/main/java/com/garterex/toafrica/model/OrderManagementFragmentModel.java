/*
 * Asks the mall API for the user's order counts through /order/selectInfosCount, and parses the
 * reply into a ParseMultiOrderManagementBean. obtianData builds the request on the inherited conn,
 * and parseResultData reads the text it returns.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;

public class OrderManagementFragmentModel extends BaseModel {

    public OrderManagementFragmentModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * uid is a String here and is sent as userId unchanged. The raw response is returned.
     */
    public String obtianData(String uid) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/selectInfosCount");
        conn.putBody("userId", uid);

        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {
        ParseMultiOrderManagementBean parseMultiOrderManagementBean = null;

        try {
            // Any parsing exception is printed and swallowed, so callers receive null for a
            // response that cannot be parsed.
            parseMultiOrderManagementBean = FastJsonUtils.getSingleBean(result, ParseMultiOrderManagementBean.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiOrderManagementBean;
    }
}
