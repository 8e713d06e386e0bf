/*
 * Shell presenter for the subscription-management fragment. The constructor only forwards to the
 * base class, and both background-task hooks either return null or do nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SubscribeManageModel;
import com.garterex.toafrica.view.ISubscribeManagerView;

public class SubscribeManagePresenter extends BaseFragmentPresenter<ISubscribeManagerView,SubscribeManageModel,String>{
    public SubscribeManagePresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String obj) {

    }
}
