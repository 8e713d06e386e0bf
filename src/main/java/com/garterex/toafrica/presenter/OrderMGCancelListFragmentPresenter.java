/*
 * Presenter for the supplier's cancelled-order list. It passes its view and inflater to
 * BasePresenter and does nothing more. No model is assigned, doInBackground returns null and
 * updateView ignores its result.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderMGCancelFragmentModel;
import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

/**
 * 供应商订单管理   已取消订单列表
 */
public class OrderMGCancelListFragmentPresenter extends BasePresenter<IOrderMGCommonFragmentView, OrderMGCancelFragmentModel, String> {
    public OrderMGCancelListFragmentPresenter(IOrderMGCommonFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}
