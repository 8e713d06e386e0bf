/*
 * Fragment contract that is also a DialogInterface.OnClickListener, so the implementer can itself
 * be registered as the click listener of an Android dialog. Order data arrives as an
 * OrderDetailBean, failures carry a message plus the exception, and the updateEdit methods receive
 * edited delivery and payment fields as Strings.
 */
package com.garterex.toafrica.view;

import android.content.DialogInterface;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.io.IOException;

public interface ISupplierOrderDetailView extends IFragmentView, DialogInterface.OnClickListener {
    /**
     * Takes an IOException, whereas onFailToConfirmOrder accepts any Exception.
     */
    void onFailToGetOrderDetail(String msg, IOException e);

    void onUpdateOrderDetail(OrderDetailBean orderDetailBean);

    void onFailToConfirmOrder(String msg, Exception e);

    void onConfirmOrderCompleted();

    void onCancelOrderCompleted();

    void onFailToCancelOrder();

    void updateEditProductInfo();

    void updateEditLogisticsInfo();

    /**
     * isSave is a boxed Boolean, unlike the primitive flags elsewhere, so it can arrive as null.
     */
    void updateEditDeliveryInfo(String tradeTerms, String tradeTermsType, boolean isExactShippingDate, String expctedShippingDate, String dayAfterPayment, Boolean isSave);

    void updateEditPaymentInfo(String initPayment, String paymentMethod, boolean isSaveMofication);

    /**
     * Overload that also carries paymentMethodValues and otherPaymentMethodValues; both overloads
     * end with the save flag.
     */
    void updateEditPaymentInfo(String initialPayment, String paymentMethod, String paymentMethodValues,
            String otherPaymentMethodValues, boolean isSaveMofication);

    void displayConfirmAlertDialog();

    void displayCancelAlertDialog();
}
