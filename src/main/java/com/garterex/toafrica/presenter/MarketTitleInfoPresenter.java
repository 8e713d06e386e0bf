/*
 * Presenter for the market title info view that does no work of its own. The constructor assigns
 * no model, doInBackground returns null, and updateView ignores its argument.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MarketTitleModel;
import com.garterex.toafrica.view.IMarketTitleInfo;

public class MarketTitleInfoPresenter extends BaseFragmentPresenter<IMarketTitleInfo, MarketTitleModel, String> {


    public MarketTitleInfoPresenter(IFragmentView view, LayoutInflater inflater) {
        super(view, inflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
