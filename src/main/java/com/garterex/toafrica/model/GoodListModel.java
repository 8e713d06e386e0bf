/*
 * Searches wholesale goods by keyword or category, one page at a time, and parses results into
 * SearchGoodsListBeen.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;

public class GoodListModel extends BaseModel {
    public GoodListModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }


    /**
     * Returns null on parse failure; the error is only printed.
     */
    @Override
    public Object parseResultData(String value) {
        SearchGoodsListBeen resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(value,SearchGoodsListBeen.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * searchType picks the body field that carries keyword: "keywords" sends it as keywords,
     * "categoryId" sends it as categoryId, and any other value sends no search term at all.
     * searchType must not be null. Example: ("shoes", 2, 20, "keywords", "price", "") posts
     * keywords=shoes, sort=price and page=2, with no order field.
     */
    public String getResultData(String keyword, int pageNumber, int pageSize, String searchType, String sortValue, String order) {

        conn.reset();
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/goodsWholesalePrice/search");
        if (searchType.equals("keywords")) {
            conn.putBody("keywords",keyword);
        } else if (searchType.equals("categoryId")) {
            conn.putBody("categoryId",keyword);
        }

        conn.putBody("sort",sortValue);

        conn.putBody("page",pageNumber);
        // An empty or null order leaves the field out of the body.
        if (!TextUtils.isEmpty(order)) {
            conn.putBody("order",order);
        }
        String stringBuffer = conn.doPost();
        // Logs the whole response at debug level under the tag ABB before returning it.
        Log.d("ABB", stringBuffer);

        return stringBuffer;
    }
}
