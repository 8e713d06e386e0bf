/*
 * Fetches logistics reference lists, freight quotes and pickup or address lists from the mall API,
 * and maps the JSON replies onto beans. Each obtain method first resets the connection object
 * inherited from BaseModel. It then sets the same base URL, an endpoint path and any body fields,
 * and returns the string that conn.doPost() gives back. The parse methods are separate, so a
 * caller posts first and then hands the returned string to whichever parse method matches the bean
 * it expects. Parse failures never propagate: each parse method prints the stack trace and returns
 * null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.FirstAirRouteListBean;
import com.garterex.toafrica.model.bean.FirstHighRouteListBean;
import com.garterex.toafrica.model.bean.FirstPickupSelfListsBean;
import com.garterex.toafrica.model.bean.MyAddressListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.ShippingRouteListBean;

public class LogisticsServicesModel extends BaseModel {
    public LogisticsServicesModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }


    /**
     * Lists sea ports by posting to the port list path with no body fields, so the reply depends
     * only on the endpoint.
     */
    public String obtainSeaPortInfo() {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/shippingRoute/findPortList";
        conn.setMethod(method);

        return conn.doPost();
    }

    /**
     * Same empty-body pattern as the sea port list, aimed at the airline route port list path.
     */
    public String obtainAirPortInfo() {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/airlineRoute/findPortList";
        conn.setMethod(method);
        return conn.doPost();
    }

    /**
     * Requests sea route quotes: the destination, company, schedule, departure city and transport
     * type are always put, and the departure port is put only conditionally.
     */
    public String obtainSeaPriceQuote(String arrivalPortId, String departurePortId, String shippingCompanyId, String shippingPeriodId, String departureCityId, String transportType) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        conn.setMethod("/shippingRoute/findRouteList");
        conn.putBody("destinationPortId", arrivalPortId);
        // Example: with transportType "0" or null, departurePortId is never put; with any other
        // value such as "2", it goes out alongside the destination.
        if (!(transportType == null) && !transportType.equals("0")) { // departure port is only sent for a set, non-"0" transport type
            conn.putBody("departurePortId", departurePortId);
        }
        conn.putBody("shippingCompanyId", shippingCompanyId);
        conn.putBody("shippingSchedule", shippingPeriodId);
        conn.putBody("depCityId", departureCityId);

        // Put regardless of the check above, so a "0" or null transport type still reaches conn as
        // tranType.
        conn.putBody("tranType", transportType);
        return conn.doPost();
    }

    /**
     * Mirrors the sea quote with airport keys: the destination airport is always sent, and the
     * departure airport is sent only for a non-null, non-"0" transport type.
     */
    public String obtainAirPriceQuote(String arrivalAirportId, String departureAirportId, String arrivalAirlineCompanyId, String arrivalAirlineSchedule, String departureCityId, String transportType) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        conn.setMethod("/airlineRoute/findRouteList");
        conn.putBody("destinationAirportId", arrivalAirportId);
        if (!(transportType == null) && !transportType.equals("0")) { // departure airport is only sent for a set, non-"0" transport type
            conn.putBody("departureAirportId", departureAirportId);

        }
        conn.putBody("airlineCompanyId", arrivalAirlineCompanyId);
        conn.putBody("airlineSchedule", arrivalAirlineSchedule);
        conn.putBody("depCityId", departureCityId);
        conn.putBody("tranType", transportType);
        return conn.doPost();
    }

    /**
     * Unlike the sea and air quotes, this has no conditional field: all five values are put as
     * given, and the freight bounds stay strings with no parsing or range check here.
     */
    public String obtainLandPriceQuote(String destinationCityId, String departureCityId, String minFreight, String maxFreight, String transportType) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        conn.setMethod("/highwayRoute/findRouteList");
        conn.putBody("destinationCityId", destinationCityId);//目的城市
        conn.putBody("departureCityId", departureCityId);//起运城市
        conn.putBody("minFreight", minFreight);//最低运费
        conn.putBody("maxFreight", maxFreight);//最高运费
        conn.putBody("tranType", transportType);
        return conn.doPost();
    }

    public String obtainPickupSelfPoint(String armDeportId) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/pickupPlace/findPickupPlaceList";
        conn.setMethod(method);
        // The single argument is sent under the key pickupPlaceIds, unchanged.
        conn.putBody("pickupPlaceIds", armDeportId);
        return conn.doPost();
    }

    public String obtainPickupSendPoint(String userId) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/address/myAddressList";
        conn.setMethod(method);
        // The user id selects whose saved addresses the address list endpoint returns.
        conn.putBody("userId", userId);
        return conn.doPost();
    }

    /**
     * All seven parse methods share this shape: FastJsonUtils.getSingleBean maps the whole
     * response onto one bean class, and any exception yields null, so callers must null-check the
     * Object result before casting.
     */
    public Object parseSeaResultData(String result) {
        SeaPortBean seaPortBean = null;
        try {
            seaPortBean = FastJsonUtils.getSingleBean(result, SeaPortBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seaPortBean;
    }

    public Object parseAirResultData(String result) {
        AirportBean airportBean = null;
        try {
            airportBean = FastJsonUtils.getSingleBean(result, AirportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return airportBean;
    }

    /**
     * Maps onto ShippingRouteListBean; air and land quote replies have their own parse methods
     * with different bean classes.
     */
    public Object parsePriceResultData(String result) {
        ShippingRouteListBean shippingRouteListBean = null;
        try {
            shippingRouteListBean = FastJsonUtils.getSingleBean(result, ShippingRouteListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shippingRouteListBean;
    }

    public Object parsePickupSelfResultData(String result) {
        FirstPickupSelfListsBean firstPickupSelfListsBean = null;
        try {
            firstPickupSelfListsBean = FastJsonUtils.getSingleBean(result, FirstPickupSelfListsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstPickupSelfListsBean;
    }

    public Object parseSendResultData(String result) {
        MyAddressListBean myAddressListBean = null;
        try {
            myAddressListBean = FastJsonUtils.getSingleBean(result, MyAddressListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAddressListBean;
    }

    public Object parseAirPriceResultData(String result) {
        FirstAirRouteListBean firstAirRouteListBean = null;
        try {
            firstAirRouteListBean = FastJsonUtils.getSingleBean(result, FirstAirRouteListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstAirRouteListBean;
    }

    public Object parseLandPriceResultData(String result) {
        FirstHighRouteListBean firstHighRouteListBean = null;
        try {
            firstHighRouteListBean = FastJsonUtils.getSingleBean(result, FirstHighRouteListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstHighRouteListBean;
    }
}
