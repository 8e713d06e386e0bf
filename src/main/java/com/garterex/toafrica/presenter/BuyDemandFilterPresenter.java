/*
 * Placeholder presenter for the buy-demand filter fragment that binds the view and inflater
 * through BaseFragmentPresenter. Its background step returns null and its view update does
 * nothing, so it issues no requests.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandFilterModel;
import com.garterex.toafrica.view.IBuyDemandFilterView;

public class BuyDemandFilterPresenter extends BaseFragmentPresenter<IBuyDemandFilterView, BuyDemandFilterModel, String> {

    public BuyDemandFilterPresenter(IFragmentView view, LayoutInflater inflater){
        super(view, inflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String modelData) {

    }
}
