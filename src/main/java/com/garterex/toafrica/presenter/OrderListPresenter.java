/*
 * Builds an OrderListAdapter from the data OrderListModel already holds and gives it to
 * IOrderListView as soon as the presenter is constructed. No request runs: doInBackground and
 * updateView are marked deprecated and do nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.OrderListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderListModel;
import com.garterex.toafrica.view.IOrderListView;

public class OrderListPresenter extends BasePresenter<IOrderListView, OrderListModel, Object> {

    public OrderListPresenter(IOrderListView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderListModel(this, this);

        // Must run after model is assigned, because the adapter reads model.getData().
        setListAdapter();
    }

    public void setListAdapter() {
        baseAdapter = new OrderListAdapter(layoutInflater, model.getData());
        view.setListAdapter(baseAdapter);
    }

    @Override
    @Deprecated
    protected Object doInBackground() {
        return null;
    }

    @Override
    @Deprecated
    protected void updateView(Object result) {

    }
}
