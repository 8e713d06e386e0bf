/*
 * Supports an order detail screen. It loads an order by id, deletes it, checks whether that
 * deletion succeeded, and fetches country, province and city lists. Order and region requests are
 * built on the inherited conn and return raw POST text for the matching parse method. Country data
 * comes from a separate CountryModel created in the constructor with the same two handlers.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;

public class OrderMGPendingDetailModel extends BaseModel {

    private static final String TAG = "OrderMGPendingDetailModel";

    public OrderMGPendingDetailModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);

        // countryModel is declared further down the class but is assigned here. Without this line,
        // getCountryListData and parseCountryListData would dereference null.
        countryModel = new CountryModel(networkExcetpionHandler, parseExceptionHandler);
    }

    public String obtainData(long id) {

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/view");
        conn.putBody("id", id);

        // The raw response is logged under TAG before it is returned, so the caller can still
        // parse it with parseResultData.
        String result = conn.doPost();
        Log.d(TAG, "resutl : " + result);

        return result;
    }

    /**
     * Posts the order id to /order/delete. Pass the response to isCancelSuccess to learn whether
     * the server accepted the deletion.
     */
    public String cacelOrder(long id) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/delete");
        conn.putBody("id", id);

        String result = conn.doPost();
        Log.d(TAG, "resutl : " + result);

        return result;
    }

    @Override
    public Object parseResultData(String result) {

        ParseSingleOrderGoodsBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result, ParseSingleOrderGoodsBean.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Reads the top-level message and code fields straight from the JSON object rather than
     * through a bean.
     */
    public boolean isCancelSuccess(String result) {
        JSONObject jsonObject = JSONObject.parseObject(result);
        String message = jsonObject.getString("message");
        int code = jsonObject.getInteger("code");

        // Both conditions must hold: message must be exactly "Success." including the period, and
        // code must be 1. A response with code 1 but message "Success" returns false.
        if ("Success.".equals(message) && code == 1) {
            return true;
        }

        return false;
    }

    /**
     * Built once in the constructor and reused by the two country methods below.
     */
    private CountryModel countryModel;
    public String getCountryListData() {
        return countryModel.getResultData();
    }

    public Object parseCountryListData(String result) {
        return countryModel.parseResultData(result);
    }

    /**
     * Same request as getCityListData. Only the parentId the caller passes picks which region's
     * children are returned.
     */
    public String getProvinceListData(int parentId) {
        conn.reset();

        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAll");
        conn.putBody("parentId", parentId);
        return conn.doPost();
    }

    public Object parseProvinceListData(String result) {

        ParseMultiCountryBean multiCountryBean = null;
        try {
            multiCountryBean = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return multiCountryBean;
    }

    /**
     * Identical in request and parsing to the province methods, and kept separate so the province
     * and city levels have their own entry points.
     */
    public String getCityListData(int parentId) {
        conn.reset();

        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAll");
        conn.putBody("parentId", parentId);
        return conn.doPost();
    }

    public Object parseCityListData(String result) {

        ParseMultiCountryBean multiCountryBean = null;
        try {
            multiCountryBean = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return multiCountryBean;
    }
}
