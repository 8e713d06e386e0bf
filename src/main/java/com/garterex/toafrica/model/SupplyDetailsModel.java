/*
 * Fetches a supplier's shop index and adds favorites through blocking POSTs on the inherited conn
 * that return the body string. It also parses responses in three ways. parseResultData turns a
 * response into an org.json JSONObject, and parseResultFavoritetData turns one into a
 * BaseResultBean. getNewProductData builds product beans from a JSONArray of product objects. The
 * two parse methods print their failures and return null rather than throwing.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SupplyNewPruductBeen;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p type="subject"> SuppilyDetails Detail Model  Layer </p>
 */

public class SupplyDetailsModel extends BaseModel {
    /**
     * Creates the model.
     *
     * @param netWorkExcetpionHandler    the net work excetpion handler
     * @param jsonParseExcetpionHandler the json parse excetpion handler
     */
    public SupplyDetailsModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExcetpionHandler) {
        super(netWorkExcetpionHandler, jsonParseExcetpionHandler);
    }


    /**
     * Blocks until doPost returns and hands back the unparsed body, which parseResultData can turn
     * into a JSONObject.
     */
    public String getSupplyData(long supplierId) {
        conn.reset();
        conn.setFullURL("https://api.store.example/mall-api");
        conn.setMethod("/eshop/index");
        conn.putBody("supplierId", supplierId);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String data) {
        JSONObject object = null;
        try {
            // Malformed JSON is printed and swallowed, so the method returns null.
            object = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public Object parseResultFavoritetData(String data){
        BaseResultBean baseResultBean = null;
        try {
            // Any exception from the parser is printed and swallowed, leaving null as the result.
            baseResultBean = FastJsonUtils.getSingleBean(
                    data, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResultBean;
    }
    public List<SupplyNewPruductBeen> getNewProductData(JSONArray jsonArray){
        List<SupplyNewPruductBeen>  productList = new ArrayList<>();
        // jsonArray must be non-null; an empty array gives an empty list.
        for (int i = 0; i<jsonArray.length(); i++){
            SupplyNewPruductBeen product = new SupplyNewPruductBeen();
            // The try sits inside the loop, so an element missing any of the six keys, or holding
            // a value of the wrong type, is skipped while the rest are still collected. For
            // example, three elements where the second lacks minOrderNum yield two products.
            try {
                JSONObject JsonObject = jsonArray.getJSONObject(i);
                product.setCoverUrl(JsonObject.getString("coverUrl"));
                product.setGoodsId(JsonObject.getString("goodsId"));
                product.setGoodsName(JsonObject.getString("goodsName"));
                product.setGoodsPrice(JsonObject.getString("goodsPrice"));
                product.setMinOrderNum(JsonObject.getInt("minOrderNum"));
                product.setTransaction(JsonObject.getString("transaction"));
                productList.add(product);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return productList;
    }

    public String addFavorite(String userId, String name,String supplierId,String type,String from) {
        conn.reset();
        conn.setFullURL("https://api.store.example/mall-api");
        conn.setMethod("/favorite/add");
        // supplierId is sent under the key contentId and name under username.
        conn.putBody("userId",userId);
        conn.putBody("username",name);
        conn.putBody("contentId",supplierId);
        conn.putBody("type",type);
        return conn.doPost();
    }

}
