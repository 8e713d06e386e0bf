/*
 * Loads the first page of a supplier's orders in a given status through OrderMGCommonFragmentModel
 * and gives the parsed ParseMultiOrderMGCommonBean to the view. obtainData fills the query fields
 * and sets requestMode to -1 before calling exeuteMultiTasks. doInBackground sends those fields
 * and logs the raw reply, and updateView parses it. The view type parameter lets subclasses such
 * as the waiting-paid presenter bind a narrower view interface.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderMGCommonFragmentModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;
import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

/**
 * 供应商订单管理的列表 presenter
 */
public class OrderMGCommonListFragmentPresenter<V extends IOrderMGCommonFragmentView> extends BasePresenter<V, OrderMGCommonFragmentModel, String> {
    long userId;
    int pageNo;
    int pageSize;
    int isDelete;
    String orderStatus;

    public OrderMGCommonListFragmentPresenter(V view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderMGCommonFragmentModel(this, this);
    }

    public void obtainData(String orderState) {
        // The user id comes from the shared user info in CommonConstants. The page is fixed at 1
        // with 10 rows and isDelete at 0, so every call reloads the same first page.
        userId = CommonConstants.getUserInfoBean().getId();
        pageNo = 1;
        pageSize = 10;
        isDelete = 0;
        orderStatus = orderState;
        requestMode = -1;
        exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String jsonResult = null;
        switch (requestMode) {
            case -1:
                jsonResult = model.obtainData(userId, pageNo, pageSize, isDelete, orderStatus);
                Log.d("sss", "-------result" + jsonResult);
                break;
        }
        return jsonResult;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                ParseMultiOrderMGCommonBean parseMultiOrderMGCommonBean = (ParseMultiOrderMGCommonBean) model.parseResultData(result);
                view.obtainDataResult(parseMultiOrderMGCommonBean);
                break;
        }

    }
}
