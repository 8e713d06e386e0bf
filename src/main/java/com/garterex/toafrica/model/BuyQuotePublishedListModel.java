/*
 * Lists, deletes and cancels the current user's quotes through the mall API, with an optional
 * status filter on the list. Request methods reset conn, set the path and body and return the raw
 * reply. parseQuoteDatas reads list replies, and parseResult reads the plain result bean of a
 * delete or cancel. The inherited parseResultData returns null.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public class BuyQuotePublishedListModel extends BaseFragmentModel<Object> {

    private static final String TAG = BuyQuotePublishedListModel.class.getSimpleName();

    public String getQuoteDatas(int pageNo, int pageSize, int status) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/list");
        // userId comes from the user held by CommonConstants, which must be set; isMqQuote is
        // always sent as 0.
        long userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqQuote", 0);
        // -1 means no filter, so the status field is left out; any other value, including 0, is
        // sent as given.
        if (status != -1) {
            conn.putBody("status", status);
        }
        return conn.doPost();
    }

    /**
     * Returns null when the reply cannot be parsed.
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
        // The quote id is appended to the path, so id 42 gives "/quote/delete/42".
        conn.setMethod("/quote/delete/" + quoteId);
        return conn.doPost();
    }

    /**
     * Failures are logged with the exception message, and the method then returns null.
     */
    public Object parseResult(String result) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return baseResultBean;
    }

    /**
     * Posts the quote id in the body with status 0 to the updateStatus path; the reply can be read
     * with parseResult.
     */
    public String cancelQuoteData(long quoteId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/updateStatus");
        conn.putBody("id", quoteId);
        conn.putBody("status", 0);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }
}
