/*
 * Reuses OrderMGCommonListFragmentPresenter for orders awaiting payment. It binds the view type
 * parameter to IOrderMGWaitingPaidListFragmentView, so the parsed list is delivered to that
 * interface.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.view.IOrderMGWaitingPaidListFragmentView;

/**
 * 供应商订单管理-等待付款订单列表
 */
public class OrderMGWaitingPaidListFragmentPresenter extends OrderMGCommonListFragmentPresenter<IOrderMGWaitingPaidListFragmentView> {
    public OrderMGWaitingPaidListFragmentPresenter(IOrderMGWaitingPaidListFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }
}
