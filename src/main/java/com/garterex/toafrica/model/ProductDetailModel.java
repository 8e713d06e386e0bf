/*
 * Sends product detail, cart and favorite requests through the inherited connection, and turns
 * responses into a JSONObject or a BaseResultBean. Each request method resets conn first, fills in
 * the URL, endpoint and body, and returns the raw response text from doPost. Parsing is a separate
 * call the caller makes with that text.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailModel extends BaseModel {


    public ProductDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netWorkExcetpionHandler, parseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        // Returns null when the text is not valid JSON, since the parse error is only printed.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getResultData(int goodsId, int deviceWPX){
        // The reset clears fields left on the shared connection by the previous request.
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/view");
        conn.putBody("goodsId", goodsId);
        // Known screen widths are scaled down to a maximum image width. Integer division
        // truncates, so 540 becomes 351, 720 becomes 345 and 1080 becomes 388. Any other width is
        // sent unchanged.
        if (deviceWPX == 540) {
            deviceWPX = deviceWPX * 13 / 20;
        } else if (deviceWPX == 720) {
            deviceWPX = deviceWPX * 12 / 25;
        } else if (deviceWPX == 1080) {
            deviceWPX = deviceWPX * 9 / 25;
        }
        conn.putBody("maxWidth", deviceWPX);
        return conn.doPost();
    }


    public String addShopcart(String userId, String goodsId, String goodsName, String goodsQuantity, String skuId, String skuName, String skuPrice) {
        conn.reset();
        // Each request method sets the same base URL and picks the endpoint through setMethod.
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/cart/add");
        conn.putBody("userId", userId);
        conn.putBody("goodsName", goodsName);
        conn.putBody("goodsQuantity", goodsQuantity);
        conn.putBody("skuId", skuId);
        conn.putBody("skuName", skuName);
        conn.putBody("skuPrice", skuPrice);
        return conn.doPost();
    }

    public Object parseResultAddShopcartData(String result){
        // Stays null when parsing throws, so callers must check it before reading fields.
        BaseResultBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String addFavorite(String userId, String username, String contentId, String type, String isAttention){
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/favorite/add");
        conn.putBody("userId", userId);  //user_id
        conn.putBody("username", username);
        conn.putBody("contentId", contentId);
        conn.putBody("type", type);
        conn.putBody("isAttention", isAttention);
        return conn.doPost();
    }
}
