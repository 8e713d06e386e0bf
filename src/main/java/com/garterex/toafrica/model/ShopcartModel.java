/*
 * Handles shopping-cart requests: listing a page of the cart, changing an entry's quantity and
 * deleting entries in a batch. Each request method resets the inherited conn, posts, and returns
 * raw JSON. The list response is parsed by the parseResultData override into a
 * ParseMultiShopcartBean. Edit and delete replies are parsed into a BaseResultBean. Every parse
 * returns null when FastJsonUtils throws.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;

public class ShopcartModel extends BaseModel {
    public ShopcartModel(INetWorkExcetpionHandler paramINetWorkExcetpionHandler, IJsonParseExceptionHandler paramIJsonParseExceptionHandler) {
        super(paramINetWorkExcetpionHandler, paramIJsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String json) {
        // Stays null when parsing throws.
        ParseMultiShopcartBean shopcartBean = null;
        try {
            shopcartBean = FastJsonUtils.getSingleBean(json, ParseMultiShopcartBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopcartBean;
    }

    public String getResultData(String userId, String nick, int pageNo, int pageSize) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/cart/list");
        // Only userId, pageNo and pageSize go into the body of the cart-list request.
        conn.putBody("userId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

    public String editGoodsQuantity(int id, int goodsQuantity) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/cart/edit");
        // id selects the cart entry and goodsQuantity is the new quantity to store.
        conn.putBody("id", id);
        conn.putBody("goodsQuantity", goodsQuantity);
        return conn.doPost();
    }

    public Object parseEditGoodsQuantityData(String jsonStr) {
        // Both edit and delete replies are parsed into a BaseResultBean but returned as Object, so
        // callers cast the result.
        BaseResultBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(jsonStr, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    public String deleteShopcartGoods(String ids) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/cart/batchDelete");
        // The ids string is sent in one body field exactly as given.
        conn.putBody("ids", ids);
        return conn.doPost();
    }

    public Object parseDeleteShopcartGoodsData(String jsonStr) {
        BaseResultBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(jsonStr, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }
}
