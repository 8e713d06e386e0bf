/*
 * Loads a supplier's order-management data for a user id through OrderManagementFragmentModel and
 * passes the parsed ParseMultiOrderManagementBean to IOrderManagementView. obtainData sets
 * requestMode to -1 and stores userId before calling exeuteMultiTasksNoDiaLog. doInBackground
 * requests the data and logs the raw reply at debug level, and updateView parses it.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderManagementFragmentModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;
import com.garterex.toafrica.view.IOrderManagementView;

/**
 * 供应商订单管理的总界面
 */
public class OrderManagementFragmentPresenter extends BasePresenter<IOrderManagementView, OrderManagementFragmentModel, String> {
    private String userId;

    public OrderManagementFragmentPresenter(IOrderManagementView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderManagementFragmentModel(this, this);
    }

    public void obtainData(String userId) {
        requestMode = -1;
        this.userId = userId;
        exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        String jsonResult = null;
        // Only mode -1 is handled. Any other mode yields null here, and the switch in updateView
        // likewise skips it.
        switch (requestMode) {
            case -1:
                jsonResult = model.obtianData(userId);
                Log.d("sss", "ordermanagementfrag--------:" + jsonResult);
                break;
        }
        return jsonResult;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                ParseMultiOrderManagementBean parseMultiOrderManagementBean = (ParseMultiOrderManagementBean) model.parseResultData(result);
                view.obtainDataResult(parseMultiOrderManagementBean);
                break;
        }
    }
}
