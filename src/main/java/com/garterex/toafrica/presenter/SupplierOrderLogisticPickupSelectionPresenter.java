/*
 * Shell presenter for the logistic pickup selection screen, built on BasePresenter rather than the
 * fragment base. The constructor only forwards to the base class, and both background-task hooks
 * either return null or do nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplierOrderLogisticPickupSelectionModel;
import com.garterex.toafrica.view.ISupplierOrderLogisticPickupSelectionView;

public class SupplierOrderLogisticPickupSelectionPresenter extends BasePresenter<ISupplierOrderLogisticPickupSelectionView, SupplierOrderLogisticPickupSelectionModel, String> {
    public SupplierOrderLogisticPickupSelectionPresenter(ISupplierOrderLogisticPickupSelectionView view, LayoutInflater mLayoutInflater) {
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
