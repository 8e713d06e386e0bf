/*
 * Sends a buyer's contact request for a buy demand and reports the outcome to the fragment's view.
 * It does not use the doInBackground and updateView path. Instead, postData hands a callback
 * straight to BuyContactModel, and that callback forwards either the parsed BaseResultBean or the
 * failure message and exception to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyContactModel;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.view.IBuyContactView;

import java.io.IOException;

public class BuyContactPresenter extends BaseFragmentPresenter<IBuyContactView, BuyContactModel, String> {

    public BuyContactPresenter(IFragmentView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyContactModel();
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String modelData) {

    }

    public void postData(BuyDemandContactBuyerDataBean postBean, int id) {
        // The callback is built with a BaseResultParser, so the success branch receives a
        // BaseResultBean rather than raw response text.
        model.postData(postBean, id, new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean data) {
                view.onPostDataSuccess(data);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                view.onPostDataFailed(errorMsg, e);
            }
        });
    }
}
