/*
 * Presenter for the received-quotes page fragment that only forwards the view and inflater to
 * BaseFragmentPresenter; doInBackground returns null and updateView is empty. The constructor
 * takes any IFragmentView, a wider type than the IBuyDemandQuoteReceivedListView named as its view
 * type.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandQuoteReceivedPageModel;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedListView;

public class BuyDemandQuoteReceivedPagePresenter extends BaseFragmentPresenter<IBuyDemandQuoteReceivedListView, BuyDemandQuoteReceivedPageModel, String> {

    public BuyDemandQuoteReceivedPagePresenter(IFragmentView view, LayoutInflater layoutInflater) {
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
