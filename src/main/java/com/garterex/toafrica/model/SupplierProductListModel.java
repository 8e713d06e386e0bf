/*
 * Fetches a supplier's shop goods list as raw JSON and parses JSON strings into either a goods
 * search result or a category list. getResultData blocks on the inherited conn and returns the
 * body string. parseResultData and getCategoryData each turn a given string into beans, returning
 * null or an empty list respectively when parsing fails.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSupplierCategoryBeen;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public class SupplierProductListModel extends BaseModel {

    public SupplierProductListModel(
            INetWorkExcetpionHandler netWorkExcetpionHandler,
            IJsonParseExceptionHandler jsonParseExcetpionHandler) {
        super(netWorkExcetpionHandler, jsonParseExcetpionHandler);
    }

    /**
     * @param target target : uncertified：未认证用户获取数据 app：APP用户获取数据 all：所有用户获取数据
     */
    public String getResultData(String value, int page, int pageSize, String key, String sort, String order, long supplierId, String target) {
        conn.reset();
        conn.setFullURL("https://api.store.example/mall-api");
        conn.setMethod("/eshop/list");

        // key decides how value is sent: "keywords" sends it as keywords and "cartId" as
        // categoryId. Any other key sends no value at all, and a null key throws from equals.
        if (key.equals("keywords")) {
            conn.putBody("keywords", value);
        } else if (key.equals("cartId")) {
            conn.putBody("categoryId", value);
        }
        conn.putBody("sort", sort);
        conn.putBody("page", page);

        conn.putBody("supplierId", supplierId);

        conn.putBody("target", target);

        // TextUtils.isEmpty treats null and "" alike, so order is added only when it has text.
        if(!TextUtils.isEmpty(order)) conn.putBody("order", order);

        String doPost = conn.doPost();
        Log.d("ABB", doPost);
        return doPost;
    }

    @Override
    public Object parseResultData(String data) {
        SearchGoodsListBeen dataBean = null;
        try {
            // Parse exceptions are printed and swallowed, so a bad string returns null rather than
            // throwing.
            dataBean = FastJsonUtils.getSingleBean(
                    data, SearchGoodsListBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBean;
    }

    /**
     * Same parsing as SupplierCategoryModel.getCategoryData: failures are swallowed and give an
     * empty list.
     */
    public ArrayList<SupplierCategoryBeen> getCategoryData(String data) {
        ParseSupplierCategoryBeen result = null;
        try {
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
