/*
 * Fetches, page by page, the quotations received by the current buyer, optionally filtered by
 * status and sorted by unit price or by minimum order. The three request methods build the same
 * blocking POST on the shared conn and return raw text; they differ only in the sortOrder field.
 * parseQuoteData turns that text into a ParseMultiBuyDemandQuoteBuyerDataBean, while
 * parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public class BaseBuyDemandQuoteReceivedListModel extends BaseFragmentModel<Object> {

    public BaseBuyDemandQuoteReceivedListModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netExceptionHandler, parseExceptionHandler);
    }

    /**
     * 获取收到的报价数据
     */
    public String getAllReceivedQuoteData(int status, int pageNo, int pageSize) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getAllReceivedQuotations");
        // The buyer id comes from CommonConstants.getUserInfoBean(), so that user info must be set
        // before any of these requests is made; isMqBuy is always sent as 0.
        long userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("buyUserId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqBuy", 0);
        // Status 0 means no status filter: the field is left out of the body rather than sent as
        // 0.
        if (status != 0) {
            conn.putBody("status", status);
        }
        return conn.doPost();
    }

    /**
     * 获取收到的报价数据（单价）
     * 排序类型： 2001-正序； 其他-倒序
     */
    public String getAllReceivedQuoteDataByUnitPrice(int status, int pageNo, int pageSize, int userSortType) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getAllReceivedQuotations");
        long userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("buyUserId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqBuy", 0);
        if (status != 0) {
            conn.putBody("status", status);
        }
        // Only 2001 sorts ascending: 2001 sends "ascPrice", while 1001 or any other value sends
        // "descPrice".
        conn.putBody("sortOrder", userSortType == 2001 ? "ascPrice" : "descPrice");
        return conn.doPost();
    }

    /**
     * 获取收到的报价数据（最小起购数）
     * 排序类型： 1001-正序； 其他-倒序
     */
    public String getAllReceivedQuoteDataByMinOrder(int status, int pageNo, int pageSize, int userSortType) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getAllReceivedQuotations");
        long userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("buyUserId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isMqBuy", 0);
        if (status != 0) {
            conn.putBody("status", status);
        }
        // Only 1001 sorts ascending here: 1001 sends "ascMinOrder", while 2001 or any other value
        // sends "descMinOrder".
        conn.putBody("sortOrder", userSortType == 1001 ? "ascMinOrder" : "descMinOrder");
        return conn.doPost();
    }


    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    public ParseMultiBuyDemandQuoteBuyerDataBean parseQuoteData(String resultData) {
        // Returns null when parsing throws, after printing the stack trace.
        ParseMultiBuyDemandQuoteBuyerDataBean singleBean = null;
        try {
            singleBean = FastJsonUtils.getSingleBean(resultData, ParseMultiBuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleBean;
    }
}
