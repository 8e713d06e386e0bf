/*
 * Presenter for the contact-post result screen that binds its view and inflater through
 * BasePresenter and creates no model. Its background step returns null and its view update is
 * empty.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandContactPostResultModel;
import com.garterex.toafrica.view.IBuyDemandContactPostResultView;

public class BuyDemandContactPostResultPresenter extends BasePresenter<IBuyDemandContactPostResultView, BuyDemandContactPostResultModel, String> {

    public BuyDemandContactPostResultPresenter(IBuyDemandContactPostResultView view, LayoutInflater inflater){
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
