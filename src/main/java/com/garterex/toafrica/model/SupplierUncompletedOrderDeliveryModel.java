/*
 * Fetches an order's detail and posts a delivery for it. Each is an asynchronous POST through the
 * inherited httpCore, with the response passed to the caller's callback. Both reset httpCore first
 * because the one instance is reused between requests.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;

public class SupplierUncompletedOrderDeliveryModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    /**
     * Same request as SupplierOrderDetailModel.getOrderDetail: page 1 with caller-supplied user
     * and order ids.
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

    public void deliveryOrderToGenerateInvoice(RequestCallback<?> callback, SupplierOrderDeliveryBean orderDeliveryBean){
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/deliver");

        // Every field comes from the delivery bean's getters. Unlike the confirm request, no item
        // prices or user id are sent.
        httpCore.putBody("itemIdQuantity", orderDeliveryBean.getItemIdQuantity());
        httpCore.putBody("itemIdTotalWeight", orderDeliveryBean.getItemIdTotalWeight());
        httpCore.putBody("itemIdTotalVolume", orderDeliveryBean.getItemIdTotalVolume());
        httpCore.putBody("freightFee", orderDeliveryBean.getFreightFee());
        httpCore.putBody("order", orderDeliveryBean.getOrder());
        httpCore.putBody("orderLogistics", orderDeliveryBean.getOrderLogistics());
        httpCore.putBody("orderDelivery", orderDeliveryBean.getOrderDelivery());

        httpCore.doProgressPost(callback);
    }
}
