/*
 * Fetches a user's saved delivery addresses one page at a time, and deletes one address by id.
 * Both are POST calls to the mall API, built on the inherited conn field. parseResultData turns a
 * list response into a ParseMultiOrderDABean. Both request methods reset and refill that one
 * shared connection object, so calls on one instance should run one after another.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;

public class OrderDeliveryAddressModel extends BaseModel {

    public OrderDeliveryAddressModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * The page arguments go into the body unchanged as pageNo and pageSize, and the raw response
     * text is returned for parseResultData to read.
     */
    public String getResultData(long uid, int pageNum, int pageSize) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/list");
        conn.putBody("userId", uid);
        conn.putBody("pageNo", pageNum);
        conn.putBody("pageSize", pageSize);

        return conn.doPost();
    }

    public String deleteDeliveryAddress(int id) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/delete");
        conn.putBody("id", id);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {
        ParseMultiOrderDABean parseMultiOrderDABean = null;
        try {
            // Any exception while parsing is printed and swallowed, so a caller gets null for a
            // response that cannot be parsed instead of an exception.
            parseMultiOrderDABean = FastJsonUtils.getSingleBean(result, ParseMultiOrderDABean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseMultiOrderDABean;
    }

}
