/*
 * Pairs a buy-demand list item view with a BuyDemandViewHolderModel built in the constructor. It
 * runs no request of its own: doInBackground returns null and updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandViewHolderModel;
import com.garterex.toafrica.view.IBuyDemandViewHolderView;

public class BuyDemandViewHolderPresenter extends BasePresenter<IBuyDemandViewHolderView, BuyDemandViewHolderModel, String> {

    public BuyDemandViewHolderPresenter(IBuyDemandViewHolderView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandViewHolderModel();
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
