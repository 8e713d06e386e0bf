/*
 * Provides the country list, reading a cached raw response first and otherwise posting to the
 * region endpoint. parseResultData turns the JSON into a ParseMultiCountryBean held in m for getM.
 * Because getResultData returns a string in both cases, cached and fresh text are parsed the same
 * way. The cache is written only after a trial parse succeeds.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

public class CountryModel extends BaseModel {
    private static final String COUNTRY_DATA_LIST = "country_data_list";

    public MultiResultBean<CountryBean> getM() {
        return m;
    }

    /**
     * Holds the last successful parse result; a parse that throws keeps the earlier value.
     */
    MultiResultBean<CountryBean> m;

    public CountryModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                        IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * 获取国家列表数据，优先读取缓存
     *
     * @return 字符串数据
     */
    public String getResultData() {
        String cache = ConfigCache.getUrlCache(COUNTRY_DATA_LIST);
        // Any non-empty cached text is returned without a network call, so the list is not fetched
        // again while ConfigCache returns an entry.
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        }
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAllCountry");
        String result = conn.doPost();
        // The raw response is stored only when it parses to a country list, so a bad response is
        // fetched again on the next call.
        try {
            ParseMultiCountryBean bean = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
            if (bean != null && bean.getDataList() != null) {
                ConfigCache.setUrlCache(result, COUNTRY_DATA_LIST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据获取的字符串数据解析得到数据对象ParseMultiCountryBean
     *
     * @param result 从网络获取得到的JSON数据
     * @return ParseMultiCountryBean对象
     */
    @Override
    public Object parseResultData(String result) {
        try {
            m = FastJsonUtils.getSingleBean(result,
                    ParseMultiCountryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

}
