/*
 * Fragment contract with two ways to set up payment methods, from a List of String or from a List
 * of PaymentTypeBean, alongside initPayEditInfo and initPayEditInfo2, a failure callback, and back
 * and save hooks.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.PaymentTypeBean;

import java.util.List;

public interface ISupplierOrderPaymentEditView extends IFragmentView {
    void initPayMethodView(List<String> paymentMethods);

    void onFailToGetPayMethodInfo(String message, Exception exception);

    void initPayMethodView2(List<PaymentTypeBean> paymentMethods);

    void initPayEditInfo2();

    void initPayEditInfo();

    void onBack();

    void onSave();
}
