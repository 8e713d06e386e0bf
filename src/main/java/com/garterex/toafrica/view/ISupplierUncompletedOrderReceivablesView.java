/*
 * Fragment contract that is also a DialogInterface.OnClickListener, so it can be registered as an
 * Android dialog's click listener. It receives a List of OrderPaymentReceivableBean or a failure
 * message with an IOException, then a BaseResultBean or failure for the confirmation step.
 */
package com.garterex.toafrica.view;

import android.content.DialogInterface;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;

import java.io.IOException;
import java.util.List;

public interface ISupplierUncompletedOrderReceivablesView extends IFragmentView, DialogInterface.OnClickListener {
    void onSuccessUpdatePaymentReceivableList(List<OrderPaymentReceivableBean> dataList);

    void onFailToUpdatePaymentReceivableList(String msg, IOException e);

    void onSuccessComfirmPaymentReceivable(BaseResultBean dataBean);

    void onFailToComfirmPaymentReceivable(String msg, IOException e);

    void displayConfirmAlertDialog();

    void onBack();
}
