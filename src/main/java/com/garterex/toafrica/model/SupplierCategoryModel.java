/*
 * Fetches a supplier's shop listing as raw JSON and parses a JSON string into a list of supplier
 * categories. getResultData makes a blocking POST through the inherited conn and returns the
 * response body unparsed. getCategoryData works on whatever string it is given, separately from
 * the fetch.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSupplierCategoryBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public class SupplierCategoryModel extends BaseModel {

    public SupplierCategoryModel(INetWorkExcetpionHandler networkExceptHandler,
                                 IJsonParseExceptionHandler jsonParseExcetpionHandler) {
        super(networkExceptHandler, jsonParseExcetpionHandler);
    }

    /**
     * Blocks until conn.doPost returns, then logs the body and hands it back unchanged. conn is
     * one inherited field reused across calls, so it is reset before the URL, method and body are
     * set.
     */
    public String getResultData(String keywords, int page, int pageSize, String sort, long userId, String target) {
        conn.reset();
        conn.setFullURL("https://api.store.example/mall-api");
        conn.setMethod("/eshop/list");
        conn.putBody("keywords", keywords);
        conn.putBody("page", page);
        conn.putBody("supplierId", userId);
        conn.putBody("target", target);
        String json = conn.doPost();
        Log.d("ABB", json + ">>>>>>>>>>>>>");
        return json;
    }

    public ArrayList<SupplierCategoryBeen> getCategoryData(String data) {
        ParseSupplierCategoryBeen result = null;
        try {
            // Any exception from the parser is printed and swallowed, so result stays null and the
            // method falls through to the empty-list branch.
            result = FastJsonUtils.getSingleBean(data, ParseSupplierCategoryBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // unparsable data yields no categories
        if (result == null) {
            return new ArrayList<>();
        }
        return result.getRoots();
    }
}
