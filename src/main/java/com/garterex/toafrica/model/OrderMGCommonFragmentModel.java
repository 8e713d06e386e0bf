/*
 * Fetches a page of the buyer's orders, filtered by deletion flag and order status, from
 * /order/buyerList. It parses the response into a ParseMultiOrderMGCommonBean. obtainData builds
 * the request on the inherited conn, and parseResultData reads the text it returns.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;

public class OrderMGCommonFragmentModel extends BaseModel {

    public OrderMGCommonFragmentModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * All five arguments go into the body as given. orderStatus is a String and is sent unchanged.
     */
    public String obtainData(long uid, int pageNum, int pageSize, int isDelete, String orderStatus) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        conn.putBody("userId", uid);
        conn.putBody("pageNo", pageNum);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isDelete", isDelete);
        conn.putBody("orderStatus", orderStatus);

        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {

        ParseMultiOrderMGCommonBean bean = null;
        try {
            // On any parse exception, the stack trace is printed and the message is logged under
            // the tag "sss", and null is returned.
            bean = FastJsonUtils.getSingleBean(result, ParseMultiOrderMGCommonBean.class);
        }catch (Exception e) {
            e.printStackTrace();
            Log.d("sss", "execption : " +  e.getMessage());
        }

        return bean;
    }
}
