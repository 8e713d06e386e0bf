/*
 * Presenter for the buy-demand post fragment that creates a BuyDemandPostModel bound to itself but
 * runs no requests. Its background step returns null and its view update is empty.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.BuyDemandPostModel;
import com.garterex.toafrica.view.IBuyDemandPostView;

public class BuyDemandPostPresenter extends BaseFragmentPresenter<IBuyDemandPostView, BuyDemandPostModel, String> {

    public BuyDemandPostPresenter(IBuyDemandPostView view, LayoutInflater inflater){
        super(view, inflater);
        model = new BuyDemandPostModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String modelData) {

    }
}
