/*
 * Fills the order ES view from model data without a background request. setData and setListAdapter
 * each call parseResultData with an empty string and hand the result to the view; setListAdapter
 * first wraps it in an OrderESListAdapter. doInBackground returns null and updateView does
 * nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.OrderESListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderESModel;
import com.garterex.toafrica.view.IOrderESView;

public class OrderESPresenter extends BasePresenter<IOrderESView, OrderESModel, Object> {

    public OrderESPresenter(IOrderESView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new OrderESModel(this, this);
    }

    public void setData() {

        view.setData(model.parseResultData(""));
    }

    public void setListAdapter() {

        // The adapter is stored in the inherited baseAdapter field before the view receives it.
        baseAdapter = new OrderESListAdapter(layoutInflater,model.parseResultData(""));
        view.setListAdapter(baseAdapter);
    }


    @Override
    protected Object doInBackground() {
        return null;
    }

    @Override
    protected void updateView(Object result) {

    }


}
