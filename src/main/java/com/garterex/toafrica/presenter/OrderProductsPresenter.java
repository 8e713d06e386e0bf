/*
 * Fetches one page of a user's order products, filtered by order status, through
 * OrderProductsModel and gives the parsed ParseMultiOrderGoodsBean to IOrderProductsView.
 * obtainData stores its arguments in fields and sets requestMode to -1 before calling
 * exeuteMultiTasks. doInBackground passes those fields to the model, and updateView casts the
 * parsed result straight into the view call.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderProductsModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.view.IOrderProductsView;

public class OrderProductsPresenter extends BasePresenter<IOrderProductsView, OrderProductsModel, String> {

    private String userId, orderStatus;
    private int isDelete, pageNo, pageSize;

    public OrderProductsPresenter(IOrderProductsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderProductsModel(this, this);
    }

    public void obtainData(String userId, int isDelete, int pageNo, int pageSize, String orderStatus) {
        requestMode = -1;
        this.userId = userId;
        this.isDelete = isDelete;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.orderStatus = orderStatus;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        switch (requestMode) {
            case -1:
                resultData = model.obtainData(userId, isDelete, pageNo, pageSize, orderStatus);
                break;
        }
        return resultData;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                // The cast requires parseResultData to return a ParseMultiOrderGoodsBean; any
                // other type throws ClassCastException here.
                view.obtainResult((ParseMultiOrderGoodsBean) model.parseResultData(result));
                break;
        }
    }


}
