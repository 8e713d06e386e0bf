/*
 * Presenter for the published-quotes page fragment that only hands the view and inflater to
 * BaseFragmentPresenter; doInBackground returns null and updateView does nothing. The constructor
 * accepts any IFragmentView, a wider type than the IBuyDemandQuotePublishedPageView named in the
 * class parameters.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandQuotePublishedPageModel;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedPageView;

public class BuyDemandQuotePublishedPagePresenter extends BaseFragmentPresenter<IBuyDemandQuotePublishedPageView, BuyDemandQuotePublishedPageModel, String> {

    public BuyDemandQuotePublishedPagePresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }

}
