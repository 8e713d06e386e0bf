/*
 * Creates and edits delivery addresses through the mall API, and looks up region lists through the
 * common API for choosing country, province and city. Each request method resets the inherited
 * conn, sets the URL and method path, fills the body and returns the raw POST response. A matching
 * parse method turns that text into a bean. The request methods all share conn, so on one instance
 * they should be called one at a time.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

public class OrderDeliveryAddressNewModel extends BaseModel {

    public OrderDeliveryAddressNewModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    /**
     * Only parentId varies between region requests, so the caller chooses which region's children
     * to list by the id it passes. The response is read by parseCountryResultData.
     */
    public String obtainRegionData(int parentId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/common-api");
        conn.setMethod("/region/listAll");
        conn.putBody("parentId", parentId);
        return conn.doPost();
    }

    /**
     * Returns null when parsing throws, because the exception is only printed, so callers must
     * check for null before reading the country list.
     */
    public ParseMultiCountryBean parseCountryResultData(String result) {
        ParseMultiCountryBean parseMultiCountryBean = null;
        try {
            parseMultiCountryBean = FastJsonUtils.getSingleBean(result, ParseMultiCountryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiCountryBean;
    }

    /**
     * All sixteen parameters are Strings, so swapping two of them, such as countryId and
     * countryName, still compiles but sends the wrong data. Keep the argument order in step with
     * every caller.
     */
    public String addDeliveryAddress(String userId, String userName, String consignee, String phonePrefix, String phoneArea, String phone, String mobile,
                                     String postCode, String address, String countryCode, String countryName, String countryId, String provinceName,
                                     String provinceId, String cityName, String cityId) {
        conn.reset();

        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/add");
        conn.putBody("userId", userId);
        conn.putBody("userName", userName);
        conn.putBody("consignee", consignee);
        conn.putBody("phonePrefix", phonePrefix);
        conn.putBody("phoneArea", phoneArea);
        // The phone argument is sent under the key phoneNo. Every other key matches its parameter
        // name.
        conn.putBody("phoneNo", phone);
        conn.putBody("mobile", mobile);
        conn.putBody("postCode", postCode);
        conn.putBody("address", address);
        conn.putBody("countryCode", countryCode);
        conn.putBody("countryName", countryName);
        conn.putBody("countryId", countryId);
        conn.putBody("provinceName", provinceName);
        conn.putBody("provinceId", provinceId);
        conn.putBody("cityName", cityName);
        conn.putBody("cityId", cityId);
        return conn.doPost();
    }

    /**
     * Reads only the common result envelope as a BaseResultBean. It returns null if parsing
     * throws, and the declared type is Object, so the caller must cast it.
     */
    public Object parseResultAddDeliveryAddressData(String result) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResultBean;
    }

    /**
     * Sends the same sixteen fields under the same keys as addDeliveryAddress, to /address/edit
     * instead. Any change to the address field set has to be made in both methods.
     */
    public String modifyDeliveryAddress(String userId, String userName, String consignee, String phonePrefix, String phoneArea, String phone, String mobile,
                                        String postCode, String address, String countryCode, String countryName, String countryId, String provinceName,
                                        String provinceId, String cityName, String cityId, String id) {
        conn.reset();

        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/edit");
        conn.putBody("userId", userId);
        conn.putBody("userName", userName);
        conn.putBody("consignee", consignee);
        conn.putBody("phonePrefix", phonePrefix);
        conn.putBody("phoneArea", phoneArea);
        conn.putBody("phoneNo", phone);
        conn.putBody("mobile", mobile);
        conn.putBody("postCode", postCode);
        conn.putBody("address", address);
        conn.putBody("countryCode", countryCode);
        conn.putBody("countryName", countryName);
        conn.putBody("countryId", countryId);
        conn.putBody("provinceName", provinceName);
        conn.putBody("provinceId", provinceId);
        conn.putBody("cityName", cityName);
        conn.putBody("cityId", cityId);
        // The extra id field names the stored address that the edit applies to.
        conn.putBody("id", id);
        return conn.doPost();
    }

    /**
     * Same behaviour as parseResultAddDeliveryAddressData: a BaseResultBean typed as Object, or
     * null when the text does not parse.
     */
    public Object parseResultModifyDeliveryAddressData(String result) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResultBean;
    }
}
