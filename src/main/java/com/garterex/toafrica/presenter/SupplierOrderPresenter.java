/*
 * Binds the supplier order view to a new SupplierOrderModel through the base fragment presenter;
 * it sends no requests of its own, its background hook yields null and updateView renders nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierOrderModel;
import com.garterex.toafrica.view.ISupplierOrderView;

public class SupplierOrderPresenter extends BaseFragmentPresenter<ISupplierOrderView, SupplierOrderModel, String> {

    public SupplierOrderPresenter(IFragmentView viewInterface, LayoutInflater layoutInflater) {
        super(viewInterface, layoutInflater);
        model = new SupplierOrderModel();
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String pData) {

    }
}
