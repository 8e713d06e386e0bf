/*
 * Fetches three per-user counts from the mall API: buy demands published, quotes published and
 * quotes received. Each count comes back as a raw response string, and parseCountData reads the
 * number out of any of them. Each getter resets conn, then sets URL, route and body before calling
 * doPost, so no field from an earlier query is set again by these methods.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDemandManageNavigationModel extends BaseFragmentModel<Object> {
    private static final String TAG = BuyDemandManageNavigationModel.class.getSimpleName() ;

    public BuyDemandManageNavigationModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String getBuyDemandPublishNum(int userId) {

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getBuyCount");
        conn.putBody("userId", userId);
        return conn.doPost();
    }

    public String getBuyQuotePublished(long userId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getQuoteCount");
        conn.putBody("userId", userId);
        int isMqQuote = 0;
        // isMqQuote is sent as 0 on every call; received quotes likewise send isMqBuy as 0 and key
        // the user as buyUserId rather than userId.
        conn.putBody("isMqQuote", isMqQuote);

        return conn.doPost();
    }

    public String getBuyQuoteReceived(long userId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getReceivedQuotationsCount");
        conn.putBody("buyUserId", userId);
        int isMqBuy = 0;
        conn.putBody("isMqBuy", isMqBuy);
        return conn.doPost();
    }

    /**
     * Returns the count field only when message is exactly "Success." and code is 1. For example,
     * {"message":"Success.","code":1,"count":5} gives 5, while code 0 gives 0. A missing message
     * or code, or invalid JSON, throws JSONException, which is logged and also yields 0. A result
     * of 0 therefore does not tell an empty count from a failure.
     */
    public int parseCountData(String data) {
        JSONObject jsonObject = null;
        int count = 0;
        try {
            jsonObject = new JSONObject(data);
            String message = jsonObject.getString("message");
            int code = jsonObject.getInt("code");

            if ("Success.".equals(message)) {
                if (code == 1) {
                    count = jsonObject.getInt("count");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, String.valueOf(e.getMessage()));
        }
        return count;
    }

    @Override
    public Object parseResultData(String reversedResult) {
        return null;
    }
}
