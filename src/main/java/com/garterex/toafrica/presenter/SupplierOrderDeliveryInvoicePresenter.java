/*
 * Shell presenter for the delivery invoice fragment, typed to the same view interface as the
 * delivery edit presenter. The constructor only forwards to the base class, and both
 * background-task hooks either return null or do nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierOrderDeliveryInvoiceModel;
import com.garterex.toafrica.view.ISupplierOrderDeliveryEditView;

public class SupplierOrderDeliveryInvoicePresenter extends BaseFragmentPresenter<ISupplierOrderDeliveryEditView, SupplierOrderDeliveryInvoiceModel, String> {
    public SupplierOrderDeliveryInvoicePresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String obj) {

    }
}
