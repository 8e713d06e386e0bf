/*
 * Sets up a payment-log presenter whose background step returns null and whose view update does
 * nothing, and it assigns no model.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.PaymentLogModel;
import com.garterex.toafrica.view.IPaymentLogView;

public class PaymentLogActivityPresenter extends BasePresenter<IPaymentLogView ,PaymentLogModel,String >{
    /**
     * Unlike the other presenters here, the constructor creates no model, so no request code in
     * this class can reach one.
     */
    public PaymentLogActivityPresenter(IPaymentLogView iPaymentLogView, LayoutInflater li) {
        super(iPaymentLogView, li);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
