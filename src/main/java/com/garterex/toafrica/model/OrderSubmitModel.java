/*
 * Fills the shared connection from BaseModel and posts it for three kinds of checkout plus a
 * cart-quantity call and a service list; each public method returns the raw reply string, which
 * the caller hands to parseResultAddOrderData or parseLoansListData. Every request begins with
 * conn.reset, so only fields put after it are sent. The three submitOrder overloads share
 * putOrderBody for the common order fields and then add their own: cart ids, cart ids with a
 * guarantee service and supplier contact, or a single sku with its quantity.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.GetLoansListDataBean;

/**
 * Submits an order, from the cart (cartIds) or as a direct purchase (skuId and goodsQuantity), and
 * edits cart quantities and lists the guarantee services offered at checkout.
 */
public class OrderSubmitModel extends BaseModel {

    public OrderSubmitModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Resets the connection and sets the add-order endpoint before writing the common fields, so
     * callers must add their own fields afterwards and only then post; any field put before
     * calling it would be dropped.
     */
    private void putOrderBody(long userId, String leaveMessage, String aid, String globalTransportType,
                              String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                              String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                              String tradeTermsType, String dayAfterPayment, String expctedShippingDate, String initPayment,
                              String otherPaymentMethod, String paymentMethodValues, boolean isExactShippingDate) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/addOrder");
        // Values are passed through as given; nothing here checks them.
        conn.putBody("userId", userId);
        conn.putBody("leaveMessage", leaveMessage);
        conn.putBody("aid", aid);
        conn.putBody("globalTransportType", globalTransportType);
        conn.putBody("globalRouteId", globalRouteId);
        conn.putBody("globalDeparturePlace", globalDeparturePlace);
        conn.putBody("globalDestinationPlace", globalDestinationPlace);
        conn.putBody("domesticTransportType", domesticTransportType);
        conn.putBody("domesticRouteId", domesticRouteId);
        conn.putBody("isPickup", isPickup);
        conn.putBody("pickupPlaceId", pickupPlaceId);
        conn.putBody("tradeTermsType", tradeTermsType);
        conn.putBody("dayAfterPayment", dayAfterPayment);
        conn.putBody("expctedShippingDate", expctedShippingDate);
        conn.putBody("initPayment", initPayment);
        conn.putBody("otherPaymentMethod", otherPaymentMethod);
        conn.putBody("paymentMethodValues", paymentMethodValues);
        conn.putBody("isExactShippingDate", isExactShippingDate);
    }

    /**
     * 购物车提交订单
     */
    public String submitOrder(String cartIds, long userId, String leaveMessage, String aid, String globalTransportType,
                              String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                              String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                              String tradeTermsType, String dayAfterPayment, String expctedShippingDate, String initPayment,
                              String otherPaymentMethod, String paymentMethodValues, boolean isExactShippingDate) {
        putOrderBody(userId, leaveMessage, aid, globalTransportType, globalRouteId, globalDeparturePlace,
                globalDestinationPlace, domesticTransportType, domesticRouteId, isPickup, pickupPlaceId,
                tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment, otherPaymentMethod,
                paymentMethodValues, isExactShippingDate);
        // The cart path sends cartIds and no skuId or goodsQuantity, unlike the direct-purchase
        // overload.
        conn.putBody("cartIds", cartIds);
        return conn.doPost();
    }

    /**
     * 购物车提交订单，带担保服务及货源供应商信息
     */
    public String submitOrder(String cartIds, long userId, String leaveMessage, String aid, String globalTransportType,
                              String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                              String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                              String tradeTermsType, String dayAfterPayment, String expctedShippingDate, String initPayment,
                              String otherPaymentMethod, String paymentMethodValues, boolean isExactShippingDate, long loansServiceId,
                              String hotboomGoodsSupplier, String hotboomGoodsSupplierContact,
                              String hotboomGoodsSupplierMobile, String hotboomGoodsSupplierEmail) {
        // Shares the common fields with the other overloads, so a change to putOrderBody affects
        // all three checkouts.
        putOrderBody(userId, leaveMessage, aid, globalTransportType, globalRouteId, globalDeparturePlace,
                globalDestinationPlace, domesticTransportType, domesticRouteId, isPickup, pickupPlaceId,
                tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment, otherPaymentMethod,
                paymentMethodValues, isExactShippingDate);
        conn.putBody("cartIds", cartIds);
        // The guarantee service id and the four supplier contact fields are sent only by this
        // overload.
        conn.putBody("loansServiceId", loansServiceId);
        conn.putBody("hotboomGoodsSupplier", hotboomGoodsSupplier);
        conn.putBody("hotboomGoodsSupplierContact", hotboomGoodsSupplierContact);
        conn.putBody("hotboomGoodsSupplierMobile", hotboomGoodsSupplierMobile);
        conn.putBody("hotboomGoodsSupplierEmail", hotboomGoodsSupplierEmail);
        return conn.doPost();
    }

    /**
     * 立即购买提交订单
     */
    public String submitOrder(String cartIds, long userId, String leaveMessage, String aid, String globalTransportType,
                              String globalRouteId, String globalDeparturePlace, String globalDestinationPlace,
                              String domesticTransportType, String domesticRouteId, String isPickup, String pickupPlaceId,
                              int skuId, int goodsQuantity, String tradeTermsType, String dayAfterPayment,
                              String expctedShippingDate, String initPayment, String otherPaymentMethod,
                              String paymentMethodValues, boolean isExactShippingDate) {
        // This overload is told apart from the first by the two int parameters after
        // pickupPlaceId, so argument order matters when calling it.
        putOrderBody(userId, leaveMessage, aid, globalTransportType, globalRouteId, globalDeparturePlace,
                globalDestinationPlace, domesticTransportType, domesticRouteId, isPickup, pickupPlaceId,
                tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment, otherPaymentMethod,
                paymentMethodValues, isExactShippingDate);
        // Direct purchase identifies the goods by skuId and goodsQuantity instead of cart ids.
        conn.putBody("skuId", skuId);
        conn.putBody("goodsQuantity", goodsQuantity);
        return conn.doPost();
    }

    /**
     * Sends only the cart row id and its new quantity, replacing any order fields left in the
     * connection.
     */
    public String editGoodsQuantity(int id, int goodsQuantity) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/cart/edit");
        conn.putBody("id", id);
        conn.putBody("goodsQuantity", goodsQuantity);
        return conn.doPost();
    }

    /**
     * Posts with an empty body after the reset; the reply is meant for parseLoansListData.
     */
    public String getLoansList() {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/loans/getLoansList");
        return conn.doPost();
    }

    /**
     * Parses the add-order and edit-quantity replies; null on a parse failure.
     */
    public Object parseResultAddOrderData(String result) {
        // Stays null when parsing throws, since the exception is only printed.
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResultBean;
    }

    /**
     * Returns null instead of throwing when the reply cannot be parsed, so callers must check
     * before use.
     */
    public GetLoansListDataBean parseLoansListData(String result) {
        GetLoansListDataBean getLoansListDataBean = null;
        try {
            getLoansListDataBean = FastJsonUtils.getSingleBean(result, GetLoansListDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLoansListDataBean;
    }
}
