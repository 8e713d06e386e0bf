/*
 * Reuses OrderMGCommonListFragmentPresenter unchanged for completed orders. It extends it as a raw
 * type, so its view is typed only as IOrderMGCommonFragmentView.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

/**
 * 供应商订单管理已完成
 */
public class OrderMGCompleteListFragmentPresenter extends OrderMGCommonListFragmentPresenter {
    public OrderMGCompleteListFragmentPresenter(IOrderMGCommonFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }
}
