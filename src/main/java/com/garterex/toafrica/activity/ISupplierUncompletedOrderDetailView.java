/*
 * Callbacks for an order detail view: the loaded detail, a failed load with its URL and
 * IOException, and the back, payment-received and deliver-goods actions.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.io.IOException;

public interface ISupplierUncompletedOrderDetailView extends IFragmentView {
    void onUpdateOrderDetail(OrderDetailBean orderDetailBean);

    void onFailToGetOrderDetail(String url, IOException e);

    void onBack();

    void onReceivePayment();

    void onDeliveryGood();
}
