/*
 * Fetches the full country list from the common API and splits it into two lists stored under
 * COUNTRY_FROM_CHINA and COUNTRY_FROM_AFRICA. getCountryListData returns the raw response string.
 * The caller passes that string to parseCountryListData, which reads its dataList field.
 * parseResultData returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDemandFilterBaselModel extends BaseFragmentModel<Object> {
    private static final String TAG = BuyDemandFilterBaselModel.class.getSimpleName();

    public final int START_PAGE = 1;
    public final int PAGE_SIZE = 20;

    public static final String COUNTRY_FROM_CHINA = "from_china";
    public static final String COUNTRY_FROM_AFRICA = "from_africa";

    public BuyDemandFilterBaselModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String getCountryListData() {
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAllCountry");
        return conn.doPost();
    }

    /**
     * Entries whose phone prefix is the string "86" are moved into the China list, and what
     * remains goes under COUNTRY_FROM_AFRICA. If data is not JSON or lacks dataList, the exception
     * is printed and an empty map with neither key is returned.
     */
    public Map<String, List<CountryBean>> parseCountryListData(String data) {
        Map<String, List<CountryBean>> resultMap = new HashMap<>();
        List<CountryBean> mListCountryFromChinaTemp = new ArrayList<>();
        List<CountryBean> mListCountryBean = new ArrayList<>();
        try {
            JSONObject dataObj = new JSONObject(data);
            String d = dataObj.getString("dataList");
            mListCountryBean = FastJsonUtils.getListBean(d, CountryBean.class);

            for (int i = 0; i < mListCountryBean.size(); i++) {
                if ("86".equals(mListCountryBean.get(i).getPhonePrefix())) {
                    // remove(i) both takes the entry out of the remaining list and returns it for
                    // adding to the China list, so a matched entry ends up in only one of the two
                    // lists.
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

    @Override
    public Object parseResultData(String reversedResult) {
        return null;
    }
}
