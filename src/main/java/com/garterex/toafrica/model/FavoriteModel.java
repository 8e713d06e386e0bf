/*
 * Lists a user's favorites of a given type and batch-deletes favorites. It has separate parsers
 * for product lists, supplier lists and the delete result. The generic parseResultData always
 * returns null, so the caller must pick the parser that matches the type it requested.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiFavoriteProductBean;
import com.garterex.toafrica.model.bean.ParseMultiSupplierBean;

public class FavoriteModel extends BaseFragmentModel<Object> {

    public FavoriteModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler iJsonParseExceptionHandler) {
        super(iNetWorkExcetpionHandler, iJsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String value) {
        return null;
    }

    /**
     * userId is sent as text, so uid 42 becomes "42". type is passed through unchanged and decides
     * which of the two list parsers fits the response.
     */
    public String getResultData(long uid, String type) {
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/favorite/myFavorites");
        conn.putBody("userId",uid + "");
        conn.putBody("type",type);
        return conn.doPost();
    }

    /**
     * Both list parsers return null when parsing throws, after printing the error.
     */
    public ParseMultiFavoriteProductBean parseProductResultData(String value) {
        ParseMultiFavoriteProductBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(value,ParseMultiFavoriteProductBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultBean;
    }

    public ParseMultiSupplierBean parseSupplierResultData(String value) {
        ParseMultiSupplierBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(value,ParseMultiSupplierBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     *  删除我的收藏
     * @param ids
     * @param uid
     * @param type1
     * @return
     */
    public String getResultData(String ids, long uid, String type1) {
        conn.setFullURL("https://api.tradeapp.example/mall-api");
        conn.setMethod("/favorite/batchDelete");
        conn.putBody("contentIds",ids);
        conn.putBody("userId",uid + "");
        conn.putBody("type",type1);
        return conn.doPost();
    }

    /**
     * Parses a response into the generic BaseResultBean, or returns null if parsing fails.
     */
    public BaseResultBean parseData(String value) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(value,BaseResultBean.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        return baseResultBean;
    }
}
