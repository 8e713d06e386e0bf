/*
 * Posts a paged query for the buyer's orders through the connection inherited from BaseModel and
 * turns the reply into a ParseMultiOrderGoodsBean. obtainData returns the raw reply string, which
 * the caller then passes to parseResultData.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

/**
 * Lists the buyer's ordered products, filtered by order status.
 */
public class OrderProductsModel extends BaseModel {

    public OrderProductsModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String obtainData(String userId, int isDelete, int pageNo, int pageSize, String orderStatus) {
        // Clears fields left by any earlier request on the shared connection before this one's are
        // added.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        conn.putBody("userId", userId);
        conn.putBody("isDelete", isDelete);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("orderStatus", orderStatus);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {
        // Stays null when parsing throws, since the exception is only printed, so callers must
        // check the result.
        ParseMultiOrderGoodsBean parseMultiOrderGoodsBean = null;
        try {
            parseMultiOrderGoodsBean = FastJsonUtils.getSingleBean(result, ParseMultiOrderGoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiOrderGoodsBean;
    }
}
