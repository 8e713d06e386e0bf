/*
 * Requests order data from the mall API in two ways and parses the responses into two different
 * beans. The overload chosen by argument count decides the endpoint, and each returns the raw POST
 * text from the inherited conn. The caller then passes that text to the parse method for the bean
 * it expects.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;

public class OrderDetailModel extends BaseModel {

    public OrderDetailModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * A single long argument posts id to /order/view.
     */
    public String obtainData(long id) {
        conn.reset();

        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/view");
        conn.putBody("id", id);

        return conn.doPost();
    }

    /**
     * Three arguments post orderId, userId and pageNo to /order/detail. For example,
     * obtainData(42L, 7L, 1) sends orderId 42, userId 7 and pageNo 1.
     */
    public String obtainData(long orderId, long uid, int pageNo) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/detail");

        conn.putBody("orderId", orderId);
        conn.putBody("userId", uid);
        conn.putBody("pageNo", pageNo);

        return conn.doPost();
    }

    /**
     * Parses into an OrderDetailBean, and returns null when the text does not parse.
     */
    public Object parseResultDetailData(String result) {
        OrderDetailBean detailBean = null;
        try {
            detailBean = FastJsonUtils.getSingleBean(result, OrderDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBean;
    }

    /**
     * The override parses into a ParseSingleOrderGoodsBean instead, so the caller picks the parser
     * matching the request it made. It returns null on any parse exception.
     */
    @Override
    public Object parseResultData(String result) {
        ParseSingleOrderGoodsBean parseMultiOrderGoodsBean = null;
        try {
            parseMultiOrderGoodsBean = FastJsonUtils.getSingleBean(result, ParseSingleOrderGoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiOrderGoodsBean;
    }


}
