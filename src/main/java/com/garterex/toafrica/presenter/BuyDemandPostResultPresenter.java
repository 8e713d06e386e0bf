/*
 * Presenter for the buy-demand post result screen that only binds its view and inflater through
 * BasePresenter. Its background step returns null and its view update does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandPostResultModel;
import com.garterex.toafrica.view.IBuyDemandPostResultView;

public class BuyDemandPostResultPresenter extends BasePresenter<IBuyDemandPostResultView, BuyDemandPostResultModel, String> {

    public BuyDemandPostResultPresenter(IBuyDemandPostResultView view, LayoutInflater inflater){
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
