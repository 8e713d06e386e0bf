/*
 * Binds the supplier order product edit view through the base fragment presenter without creating
 * a model; its background hook yields null and updateView renders nothing, so it issues no
 * requests of its own.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SupplierOrderProductEditModel;
import com.garterex.toafrica.view.ISupplierOrderProductEditView;

public class SupplierOrderProductEditPresneter extends BaseFragmentPresenter<ISupplierOrderProductEditView, SupplierOrderProductEditModel, String> {

    public SupplierOrderProductEditPresneter(IFragmentView viewInterface, LayoutInflater layoutInflater) {
        super(viewInterface, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String pData) {

    }
}
