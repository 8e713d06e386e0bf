/*
 * Fetches a subscription list through the base-class task route and passes the raw response string
 * to the view without parsing it. Only requestMode -1 leads to a request and a view update. type,
 * pageIndex and pageSize are read from fields when the background task runs.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SubscribeModel;
import com.garterex.toafrica.view.ISubscribeView;

@Deprecated
public class SubscribeBuyleadListPresenter extends BaseFragmentPresenter<ISubscribeView,SubscribeModel,String>{

    private int type;
    private int pageIndex;
    private int pageSize;
    private SubscribeModel subscribeModel;
    private ISubscribeView subscribeView;

    public SubscribeBuyleadListPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model = new SubscribeModel();
        // These fields alias the base fields with their concrete types. this.view is read after
        // super() so the alias gets whatever the base constructor stored.
        subscribeModel = model;
        subscribeView = this.view;
    }


    @Override
    protected String doInBackground() {
        // Any mode other than -1 returns null, and updateView then skips the view update.
        if (requestMode==-1){
            return subscribeModel.getSubscribeList(type,pageIndex,pageSize);
        }
        return null;
    }

    @Override
    protected void updateView(String obj) {
        if (requestMode==-1){
            subscribeView.updateSubscribeListData(obj);
        }
    }
}
