/*
 * Supplies the option lists for a buy-lead form: quantity units, shipping-term types and currency
 * units from the mall API, plus the user's country taken either from the SIM card or from the
 * stored user profile. The three list getters share one flow. Each resets conn and sets its path,
 * then reads the raw JSON from ConfigCache under its own key, posts only when the cache is empty
 * and caches any non-empty reply. It then parses the JSON, keeps the beans in a field and returns
 * their display names in the same order. Parse errors leave a partial or empty list rather than
 * null.
 */
package com.garterex.toafrica.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.CurrencyUnitResultBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;

import java.util.ArrayList;
import java.util.List;

public class BuyLeadsPostHolderModel extends BaseHolderModel {

    private static final String TAG = BuyLeadsPostHolderModel.class.getSimpleName();
    /**
     * Cache keys, one per list, under which the raw JSON replies are stored in ConfigCache.
     */
    private static final String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
    private static final String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";
    private static final String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
    /**
     * Beans from the latest parse; while no exception cuts the loop short, each bean sits at the
     * same index as its name in the list its getter returned.
     */
    private List<QuantityUnitBean> quantityUnits;
    private List<ShipTermsTypeBean> shipTermsTypes;
    private List<CurrencyUnitBean> currencyUnits;

    /**
     * Returns the English unit names; a reply whose dataList holds two units gives a two-element
     * list of their getUnitNameEn values. conn is configured before the cache lookup, so it is
     * reset even on a cache hit.
     */
    public List<String> getOrderUnitData() {
        List<String> quantities = new ArrayList<>();

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getQuantityUnits");

        String result = ConfigCache.getUrlCache(CACHE_ORDER_UNIT_DATA);
        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();
            if (!TextUtils.isEmpty(result)) {
                // Only a non-empty reply is cached, so an empty reply is requested again on the
                // next call instead of being served from the cache.
                ConfigCache.setUrlCache(result, CACHE_ORDER_UNIT_DATA);
            }
        }

        try {
            QuantityUnitResultBean quantityUnitResultBean = FastJsonUtils.getSingleBean(result, QuantityUnitResultBean.class);
            quantityUnits = quantityUnitResultBean.getDataList();
            for (QuantityUnitBean quantityUnit : quantityUnits) {
                quantities.add(quantityUnit.getUnitNameEn());
            }
        } catch (Exception e) {
            // A null result, unparseable JSON or a null dataList all land here, and quantities
            // keeps whatever names were added before the failure.
            e.printStackTrace();
        }
        return quantities;
    }

    /**
     * Same cache-then-post flow as getOrderUnitData, returning each shipping-term type's item
     * name.
     */
    public List<String> getShipTermsTypeData() {
        List<String> shipTermsTypesStr = new ArrayList<>();

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getShipTermsTypes");

        String result = ConfigCache.getUrlCache(CACHE_SHIPTERMS_TYPE_DATA);
        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_SHIPTERMS_TYPE_DATA);
            }
        }

        try {
            ShipTermsTypeResultBean shipTermsTypeResultBean = FastJsonUtils.getSingleBean(result, ShipTermsTypeResultBean.class);
            shipTermsTypes = shipTermsTypeResultBean.getDataList();
            for (ShipTermsTypeBean shipTermsType : shipTermsTypes) {
                shipTermsTypesStr.add(shipTermsType.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shipTermsTypesStr;
    }

    /**
     * Same flow again for currency units, returning each unit's item name.
     */
    public List<String> getCurrencyUnitData() {
        List<String> currencyUnitTypesStr = new ArrayList<>();

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getCurrencyUnits");

        String result = ConfigCache.getUrlCache(CACHE_CURRENCY_UNIT_DATA);
        if (TextUtils.isEmpty(result)) {
            result = conn.doPost();
            if (!TextUtils.isEmpty(result)) {
                ConfigCache.setUrlCache(result, CACHE_CURRENCY_UNIT_DATA);
            }
        }

        try {
            CurrencyUnitResultBean currencyUnitResultBean = FastJsonUtils.getSingleBean(result, CurrencyUnitResultBean.class);
            currencyUnits = currencyUnitResultBean.getDataList();
            for (CurrencyUnitBean currencyUnitBean : currencyUnits) {
                currencyUnitTypesStr.add(currencyUnitBean.getItemName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currencyUnitTypesStr;
    }

    /**
     * Upper-cases the SIM's country ISO code and matches it against the third comma-separated
     * field of each country_codes resource entry. The first match returns {that field, the second
     * field}; with no match, both elements stay empty strings. Each entry checked needs at least
     * three fields, or split leaves too few elements.
     */
    public String[] getCountryCodeByPhone(Context context) {
        // 获取用户国家
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneCountryCode = telephonyManager.getSimCountryIso().toUpperCase();
        Log.d(TAG, "phoneCountryCode : " + phoneCountryCode);
        String[] country_codes = context.getResources().getStringArray(R.array.country_codes);
        String country_code = "";
        String country_name = "";
        for (int i = 0; i < country_codes.length; i++) {
            String[] country_codes_array = country_codes[i].split(",");
            // Both sides are trimmed for the comparison, but the code that is returned is the
            // untrimmed field.
            if (country_codes_array[2].trim().equals(phoneCountryCode.trim())) {
                country_code = country_codes_array[2];
                country_name = country_codes_array[1];
                break;
            }
        }
        return new String[]{country_code, country_name};
    }

    /**
     * Reads the country code and name from the user info held by CommonConstants, which must
     * already be set.
     */
    public String[] getCountryCodeByUserInfo() {
        // 获取用户国家
        return new String[]{CommonConstants.getUserInfoBean().getCountryCode(), CommonConstants.getUserInfoBean().getCountryName()};
    }
}
