/*
 * Fetches a page of the buyer's orders from /order/buyerList, filtered by order, payment and
 * shipping status. It parses the response into a BuyerListSumBean. obtainData builds the request
 * on the inherited conn, and parseResultData reads the text it returns.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

public class OrderMGPendingListModel extends BaseFragmentModel<Object> {

    public OrderMGPendingListModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * The body is built from uid, pageNum, pageSize and the three status strings. The raw response
     * is returned for parseResultData.
     */
    public String obtainData(long uid, int pageNum, int pageSize, int isDelete, String orderStatus, String paymentStatus, String shippingStatus, String timeStamp, String keywords, String country, String language) {

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        conn.putBody("userId", uid);
        conn.putBody("pageNo", pageNum);
        conn.putBody("pageSize", pageSize);

        // The three status filters are sent as separate keys, so the server can combine them. For
        // example, an orderStatus together with a shippingStatus narrows the list by both.
        conn.putBody("orderStatus", orderStatus);
        conn.putBody("shippingStatus", shippingStatus);
        conn.putBody("paymentStatus", paymentStatus);

        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {
        // Parses into a BuyerListSumBean. On failure it prints the stack trace, logs under "sss"
        // and returns null.
        BuyerListSumBean buyerListSumBean = null;
        try {
            buyerListSumBean = FastJsonUtils.getSingleBean(result, BuyerListSumBean.class);
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("sss", "execption : " +  e.getMessage());
        }

        return buyerListSumBean;
    }

}
