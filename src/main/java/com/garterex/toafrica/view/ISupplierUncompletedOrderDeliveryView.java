/*
 * Fragment contract for delivering an order and generating its invoice. It receives an
 * OrderDetailBean, success as an OrderDeliveryResultBean, or failure as a message with an
 * IOException, and it has date-selection and logistics hooks.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;

import java.io.IOException;

public interface ISupplierUncompletedOrderDeliveryView extends IFragmentView {
    void onUpdateOrderDetail(OrderDetailBean orderDetailBean);

    void onFailToGetOrderDetail(String error, IOException e);

    void onSuccessDeliveryAndGenerateInvoice(OrderDeliveryResultBean orderDeliveryResultBean);

    void onFailDeliveryAndGenerateInvoice(String error, IOException e);

    void onBack();

    void onGenerateInvoice();

    /**
     * The only method here that returns a value: the implementer builds the
     * SupplierOrderDeliveryBean from the given detail bean.
     */
    SupplierOrderDeliveryBean buildDeliveryPostDataBean(OrderDetailBean orderDetailBean);

    void updateEditLogisticsInfo();

    void onSelectExpectedShippingDate();

    void onSelectExpectedDayAfterPayment(String days);
}
