/*
 * Looks up the delivery record for an order code, and confirms that its goods were received,
 * through the mall API. The confirm request nests a map built by getCompleteBody under one body
 * key. Responses are parsed into an OrderDetailBean. All requests share the inherited conn, so
 * they should not run at the same time on one instance.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.util.HashMap;
import java.util.Map;

public class OrderGoodsReceiveModel extends BaseModel {

    public OrderGoodsReceiveModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * Posts only orderCode to /orderDelivery/selectByOrderCode and returns the raw response.
     */
    public String obtainData(String orderCode) {


        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");

        conn.setMethod("/orderDelivery/selectByOrderCode");
        conn.putBody("orderCode", orderCode);

        return conn.doPost();
    }

    /**
     * delivery must be non-null, because getCompleteBody calls its getters directly.
     */
    public String confirmData(int receiveCnt, OrderDetailBean.DeliveryBean delivery) {

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");

        conn.setMethod("/orderDelivery/confirm");

        // The whole delivery map goes in as the single value of orderDelivery, rather than as
        // separate top-level fields.
        conn.putBody("orderDelivery", getCompleteBody(receiveCnt, delivery));

        return conn.doPost();
    }

    /** Builds the delivery body that marks the goods as received. */
    public Map getCompleteBody(int receiveCnt, OrderDetailBean.DeliveryBean delivery) {
        // Copies id, orderCode and sendNo from the delivery bean, always marks isReceive as "1",
        // and turns the count into text. For example, receiveCnt 3 becomes "3".
        Map map = new HashMap();

        map.put("id", delivery.getId());
        map.put("isReceive", "1");
        map.put("orderCode", delivery.getOrderCode());
        map.put("sendNo", delivery.getSendNo());
        map.put("receiveQuantity", receiveCnt+"");

        return map;
    }

    @Override
    public Object parseResultData(String result) {
        // Parses into OrderDetailBean. On failure it prints and logs the message, then returns
        // null.
        OrderDetailBean parseOrderGoodsReceiveBean = null;
        try {
            parseOrderGoodsReceiveBean = FastJsonUtils.getSingleBean(result, OrderDetailBean.class);
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("sss", "execption : " +  e.getMessage());
        }

        return parseOrderGoodsReceiveBean;
    }

}
