/*
 * Fetches and deletes the current user's published quotes over HTTP POST and turns the raw JSON
 * replies into beans. Each request method resets the inherited conn, sets the mall API base URL
 * and a method path, adds any body fields and returns the reply string from doPost. The matching
 * parse method then takes that string: getQuoteDatas pairs with parseQuoteDatas, and
 * deleteQuoteData pairs with parseDeleteResult. Parse failures are caught and come back as a null
 * result.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public class BuyDemandQuotePublishedListModel extends BaseModel {

    private static final String TAG = BuyDemandQuotePublishedListModel.class.getSimpleName();

    public BuyDemandQuotePublishedListModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler logger) {
        super(iNetWorkExcetpionHandler, logger);
    }

    /**
     * userId is read from the logged-in user held by CommonConstants, so that user must be set
     * before this is called; isMqQuote is always sent as 0.
     */
    public String getQuoteDatas(int pageNo, int pageSize) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/list");
        long userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqQuote", 0);
        return conn.doPost();
    }

    /**
     * Returns null when the string cannot be parsed, so callers must check for null before using
     * the bean.
     */
    public ParseMultiBuyDemandQuoteBuyerDataBean parseQuoteDatas(String result) {
        ParseMultiBuyDemandQuoteBuyerDataBean parseMultiBuyDemandQuoteDataBean = null;
        try {
            parseMultiBuyDemandQuoteDataBean = FastJsonUtils.getSingleBean(result, ParseMultiBuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiBuyDemandQuoteDataBean;
    }

    public String deleteQuoteData(long quoteId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        // The quote id goes into the path, not the body; id 42, for example, gives
        // "/quote/delete/42".
        conn.setMethod("/quote/delete/" + quoteId);
        return conn.doPost();
    }

    public Object parseDeleteResult(String result) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return baseResultBean;
    }
}
