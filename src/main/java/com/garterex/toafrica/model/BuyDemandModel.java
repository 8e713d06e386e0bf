/*
 * Builds and sends queries for the public buy-demand list on the mall API and fetches the country
 * list from the common API. It then parses those responses into beans and a China/Africa country
 * split. Each list query exists twice: a blocking version on conn that returns the response
 * string, and a version on httpCore that hands the result to a RequestCallback. Every list query
 * sends status 1 with the given page and page size; the variants differ only in which filters they
 * add. The country list response is cached through ConfigCache once a good one arrives.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDemandModel extends BaseModel {
    private static final String TAG = BuyDemandModel.class.getSimpleName();

    /**
     * ConfigCache key under which getCountryListData reads and writes the country list response.
     */
    private static final String BUYING_DEMAND_COUNTRY_LIST_DATA = "buyingdemandCountryListDataCache";
    private static final String BUYING_DEMAND_MORE_DATA = "buyingdemandMoreDataCache";

    /**
     * Pages are numbered from 1; getInitBuyDemandListData uses these two values to ask for the
     * first 20 rows.
     */
    public final int START_PAGE = 1;
    public final int PAGE_SIZE = 20;

    public static final String COUNTRY_FROM_CHINA = "from_china";
    public static final String COUNTRY_FROM_AFRICA = "from_africa";

    public BuyDemandModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * First page of the unfiltered list: page 1, 20 rows, and category -1, which leaves categoryId
     * out of the body.
     */
    public String getInitBuyDemandListData() {
        return getBuyDemandListDataByCategory(START_PAGE, PAGE_SIZE, -1);
    }

    /**
     * Blocking category query. A categoryId of -1 means no category filter; any other value is
     * sent as categoryId. The response string is logged and returned unchanged.
     */
    public String getBuyDemandListDataByCategory(int page, int rows, int categoryId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", rows);
        // Status is fixed at 1 for every list query in this class.
        int status = 1;
        conn.putBody("status", status);

        if (categoryId != -1) {
            conn.putBody("categoryId", categoryId);
        }

        String s = conn.doPost();
        Log.d(TAG, "====> conn result : " + s);
        return s;
    }

    /**
     * Same body as the blocking category query, sent through httpCore; nothing is returned, and
     * the result arrives only through callback.
     */
    public <T> void getBuyDemandListDataByCategory(int page, int rows, int categoryId, RequestCallback<T> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/buy/list");
        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", rows);
        int status = 1;
        httpCore.putBody("status", status);

        if (categoryId != -1) {
            httpCore.putBody("categoryId", categoryId);
        }

        httpCore.doPost(callback);
    }

    /**
     * Blocking filter query. quoteStatus is sent only when it is 1 or 2, so 0 or 3 means no quote
     * filter. countrys is sent only when it is neither null nor empty, while dateRange is always
     * sent. Each true boolean adds its field with value 1, and false leaves the field out.
     */
    public String getBuyDemandListDataByCountryAndQuote(int page, int rows,
                                                        String countrys, int quoteStatus, int dateRange,
                                                        boolean hasPhoto, boolean hasSample, boolean hasAttachment) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", rows);
        int status = 1;
        conn.putBody("status", status);

        /**
         * 报价状态, 仅 1 或 2 时传
         */
        if (quoteStatus == 1 || quoteStatus == 2) {
            conn.putBody("quoteStatus", quoteStatus);
        }

        /**
         * 国家
         */
        if (!TextUtils.isEmpty(countrys)) {
            conn.putBody("countrys", countrys);
        }

        /**
         * 日期范围
         */
        conn.putBody("dateRange", dateRange);

        /**
         * 是否有图, 1 有
         */
        if (hasPhoto) {
            conn.putBody("hasPhoto", 1);
        }

        /**
         * 是否有样品, 1 有
         */
        if (hasSample) {
            conn.putBody("hasSample", 1);
        }

        /**
         * 是否有附件, 1 有
         */
        if (hasAttachment) {
            // hasAttachment is sent under the key attachment, not hasAttachment.
            conn.putBody("attachment", 1);
        }

        String s = conn.doPost();
        Log.d(TAG, "====> conn result : " + s);
        return s;
    }

    /**
     * Callback twin of the filter query, following the same rules for which fields are sent; the
     * response reaches the caller only through callback.
     */
    public <T> void getBuyDemandListDataByCountryAndQuote(int page, int rows,
                                                        String countrys, int quoteStatus, int dateRange,
                                                        boolean hasPhoto, boolean hasSample, boolean hasAttachment,
                                                        RequestCallback<T> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/buy/list");
        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", rows);
        int status = 1;
        httpCore.putBody("status", status);

        /**
         * 报价状态, 仅 1 或 2 时传
         */
        if (quoteStatus == 1 || quoteStatus == 2) {
            httpCore.putBody("quoteStatus", quoteStatus);
        }

        /**
         * 国家
         */
        if (!TextUtils.isEmpty(countrys)) {
            httpCore.putBody("countrys", countrys);
        }

        /**
         * 日期范围
         */
        httpCore.putBody("dateRange", dateRange);

        /**
         * 是否有图, 1 有
         */
        if (hasPhoto) {
            httpCore.putBody("hasPhoto", 1);
        }

        /**
         * 是否有样品, 1 有
         */
        if (hasSample) {
            httpCore.putBody("hasSample", 1);
        }

        /**
         * 是否有附件, 1 有
         */
        if (hasAttachment) {
            httpCore.putBody("attachment", 1);
        }

        httpCore.doPost(callback);
    }

    /**
     * Search query: productName is added only when it is neither null nor empty, so an empty
     * search asks for the whole status-1 list.
     */
    public String getBuyDemandListDataBySearch(int page, int rows, String productName) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", rows);

        int status = 1;
        conn.putBody("status", status);

        if (!TextUtils.isEmpty(productName)) {
            conn.putBody("productName", productName);
        }

        String s = conn.doPost();
        Log.d(TAG, "====> conn result : " + s);
        return s;
    }

    /**
     * Callback twin of the search query, with the same productName rule.
     */
    public <T> void getBuyDemandListDataBySearch(int page, int rows, String productName, RequestCallback<T> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/buy/list");
        httpCore.putBody("pageNo", page);
        httpCore.putBody("pageSize", rows);

        int status = 1;
        httpCore.putBody("status", status);

        if (!TextUtils.isEmpty(productName)) {
            httpCore.putBody("productName", productName);
        }

        httpCore.doPost(callback);
    }

    /**
     * A cached response, when present, is returned without a request, so the list is fetched only
     * while the cache is empty. Only a response that parses to a country list is stored, so a bad
     * response is fetched again on the next call; whatever doPost returned is passed on.
     */
    public String getCountryListData() {
        String listCache = ConfigCache.getUrlCache(BUYING_DEMAND_COUNTRY_LIST_DATA);

        String result = null;

        // A stored empty string counts as no cache, because TextUtils.isEmpty treats null and
        // empty alike.
        if (!TextUtils.isEmpty(listCache)) {
            result = listCache;
            Log.d(TAG, "获取求购列表缓存数据。");
        } else {
            conn.reset();
            conn.setFullURL("https://api.shop.example/common-api");
            conn.setMethod("/region/listAllCountry");
            result = conn.doPost();
            try {
                // The parsed bean serves only as a check that a dataList is present and is then
                // dropped; the raw string is what gets cached.
                ParseMultiCountryBean bean = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
                if (bean != null && bean.getDataList() != null) {
                    ConfigCache.setUrlCache(result, BUYING_DEMAND_COUNTRY_LIST_DATA);
                    Log.d(TAG, "====> conn result : " + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * 地区列表整合为 china list 和 africa list
     */
    public Map<String, List<CountryBean>> parseCountryListData(String data) {
        // If data is not JSON or has no dataList, the exception is printed and this map is
        // returned with neither key set, so callers must allow for missing keys.
        Map<String, List<CountryBean>> resultMap = new HashMap<>();
        List<CountryBean> mListCountryFromChinaTemp = new ArrayList<>();
        List<CountryBean> mListCountryBean = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject(data);
            String d = dataObj.getString("dataList");
            mListCountryBean = FastJsonUtils.getListBean(d, CountryBean.class);

            for (int i = 0; i < mListCountryBean.size(); i++) {
                // Entries are matched on the phone prefix string "86"; any other prefix, including
                // null, keeps the entry in the list stored under COUNTRY_FROM_AFRICA.
                if ("86".equals(mListCountryBean.get(i).getPhonePrefix())) {
                    // remove(i) takes the entry out of the remaining list and returns it, so each
                    // matched entry ends up in only the China list.
                    mListCountryFromChinaTemp.add(mListCountryBean.remove(i));
                }
            }
            resultMap.put(COUNTRY_FROM_CHINA, mListCountryFromChinaTemp);
            resultMap.put(COUNTRY_FROM_AFRICA, mListCountryBean);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }


    /**
     * Parses a list response into a ParseMultiBuyDemandListItemBean. Any exception from the parse
     * is printed and null is returned, and the result is logged either way.
     */
    public Object parseBuyDemandListDataResult(String data) {

        ParseMultiBuyDemandListItemBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(data, ParseMultiBuyDemandListItemBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "====> parse BuyingDemandBean : " + bean);
        return bean;
    }

}
