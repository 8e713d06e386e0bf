/*
 * Sends a supplier's order-detail requests: fetching the detail, confirming an order and
 * cancelling it. Each is an asynchronous POST through the inherited httpCore, and its result goes
 * to the caller's callback. Every request resets httpCore before setting the URL, method and body,
 * because the one instance is reused. confirmOrder and cancelOrder read the user id from
 * CommonConstants' stored user info, so that info must be set before they run. buildProductitems
 * turns an order detail's items into the four id:value strings under the same keys that
 * confirmOrder sends.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderConfirmBean;

import java.util.HashMap;
import java.util.Map;

public class SupplierOrderDetailModel extends BaseFragmentModel<Object> {

    /**
     * Tagged logger used only for debug output of request fields and the built item strings.
     */
    private LogUtils logUtils = LogUtils.newInstance("SupplierOrderDetailModel");

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    /**
     * Always asks for page 1. The userId comes from the caller here, unlike confirmOrder and
     * cancelOrder, which read it from CommonConstants.
     */
    public void getOrderDetail(RequestCallback<?> callback, int userId, int orderId){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/detail");
        httpCore.putBody("pageNo",1);
        httpCore.putBody("userId", userId);
        httpCore.putBody("orderId",orderId);
        httpCore.doProgressPost(callback);
    }

    public void confirmOrder(RequestCallback<?> callback, SupplierOrderConfirmBean orderConfirmBean){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/confirm");

        FastJsonUtils.convertDataToJsonString(orderConfirmBean);
        httpCore.putBody("itemIdPrice",orderConfirmBean.getItemIdPrice());
        httpCore.putBody("itemIdQuantity",orderConfirmBean.getItemIdQuantity());
        httpCore.putBody("itemIdTotalWeight",orderConfirmBean.getItemIdTotalWeight());
        httpCore.putBody("itemIdTotalVolume",orderConfirmBean.getItemIdTotalVolume());

        // The id is sent as a string by appending an empty string, whereas cancelOrder sends the
        // raw number.
        httpCore.putBody("userId", CommonConstants.getUserInfoBean().getId()+"");
        logUtils.logD(" ==> userId : " + CommonConstants.getUserInfoBean().getId());

        httpCore.putBody("order",orderConfirmBean.getOrder());
        httpCore.putBody("orderLogistics",orderConfirmBean.getOrderLogistics());

        httpCore.doProgressPost(callback);

    }

    public void cancelOrder(RequestCallback<?> callback, int orderId){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/edit");
        // Cancels by editing the order status to "cancel" for the stored user. This is the same
        // request as SupplierOrderManagementModel.cancelOrder.
        httpCore.putBody("userId", CommonConstants.getUserInfoBean().getId());
        httpCore.putBody("orderId", orderId);
        httpCore.putBody("orderStatus", "cancel");
        httpCore.doProgressPost(callback);

    }

    /**
     * Each of the four strings holds one id:value pair per item, joined by semicolons. For
     * example, item 7 (price 2.5, quantity 3) and item 9 (price 4, quantity 1) give itemIdPrice
     * "7:2.5;9:4" and itemIdQuantity "7:3;9:1".
     */
    public Map<String,String> buildProductitems(OrderDetailBean orderProductInfo) {
        Map<String,String> productItems = new HashMap<>();
        StringBuilder itemIdPrice = new StringBuilder();
        StringBuilder itemIdQuantity = new StringBuilder();
        StringBuilder itemIdTotalWeight = new StringBuilder();
        StringBuilder itemIdTotalVolume = new StringBuilder();

        for (OrderDetailBean.ItemBean item : orderProductInfo.getItems()) {

            logUtils.logD("getQuantity : " + item.getQuantity() + " , getTotalWeight : " + item.getTotalWeight());
            logUtils.logD("Integer getQuantity : " + new Integer(item.getQuantity()).intValue() + " , Integer getTotalWeight : " + new Integer(item.getTotalWeight()).intValue() );

            itemIdPrice.append(item.getId() + ":" + item.getGoodsPrice() + ";");
            // Quantity and total weight pass through new Integer(...).intValue(), so they are
            // written as whole numbers. Price and volume are appended as their getters return
            // them.
            itemIdQuantity.append(item.getId() + ":" + new Integer(item.getQuantity()).intValue() + ";");
            itemIdTotalWeight.append(item.getId() + ":" + new Integer(item.getTotalWeight()).intValue() + ";");
            itemIdTotalVolume.append(item.getId() + ":" + item.getTotalVolume() + ";");
            logUtils.logD("=====> item : " + item.toString());
        }
        logUtils.logD("=====> itemIdTotalWeight : " + itemIdTotalWeight.toString());
        // The substring drops the trailing semicolon of the last pair. With no items each builder
        // is empty and substring(0, -1) throws StringIndexOutOfBoundsException, so the order must
        // have at least one item.
        productItems.put("itemIdPrice", itemIdPrice.substring(0, itemIdPrice.length() - 1).toString());
        productItems.put("itemIdQuantity", itemIdQuantity.substring(0, itemIdQuantity.length() - 1).toString());
        productItems.put("itemIdTotalWeight", itemIdTotalWeight.substring(0, itemIdTotalWeight.length()-1).toString());
        productItems.put("itemIdTotalVolume", itemIdTotalVolume.substring(0, itemIdTotalVolume.length() -1).toString());
        logUtils.logD("=====> productItems.get() : " + productItems.get("itemIdTotalWeight"));

        return productItems;
    }

}
