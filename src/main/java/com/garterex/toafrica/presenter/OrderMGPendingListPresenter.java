/*
 * Loads a filtered, paged list of a supplier's orders through OrderMGPendingListModel and passes
 * the parsed BuyerListSumBean to the view. obtainData copies its filters into fields, converts the
 * display status with judgeOrderStatus and starts the task with exeuteMultiTasksNoDiaLog.
 * doInBackground sends the fields, and updateView parses the reply. paymentStatus and
 * shippingStatus are never assigned here, so they reach the model as null on every request.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.OrderMGPendingListModel;
import com.garterex.toafrica.model.bean.BuyerListSumBean;
import com.garterex.toafrica.view.IOrderMGPendingListFragmentView;

/**
 * 供应商订单管理--待确认订单presenter
 */
public class OrderMGPendingListPresenter extends BaseFragmentPresenter<IOrderMGPendingListFragmentView, OrderMGPendingListModel, String> {
    private long userId;
    private int pageNo;
    private int pageSize;
    private int isDelete;
    /**
     * Starts as "pending", but obtainData always overwrites it with the result of
     * judgeOrderStatus.
     */
    private String orderStatus = "pending";
    private String paymentStatus = null;
    private String shippingStatus = null;
    private String orderCode = null;
    private String beginTime = null;
    private String endTime = null;
    private String supplierUserName = null;

    public OrderMGPendingListPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderMGPendingListModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String json = null;
        switch (requestMode) {
            case -1:
                // The model takes supplierUserName before orderCode, unlike the field order, so
                // the argument order must match the model's signature.
                json = model.obtainData(userId, pageNo, pageSize, isDelete, orderStatus, paymentStatus,
                        shippingStatus, supplierUserName, orderCode, beginTime, endTime);
                break;
        }
        return json;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                BuyerListSumBean buyerListSumBean = (BuyerListSumBean) model.parseResultData(result);
                view.obtainDataResult(buyerListSumBean);
                break;
        }
    }

    /**
     * 传入来源中对应的订单状态字符串不能满足接口的请求 ，所以需要转换成规定的格式，暂时写死
     *
     * @param orderStatusStr
     */
    public String judgeOrderStatus(String orderStatusStr) {
        // Maps display labels to request values; for example, "Completed" becomes "complete". Any
        // other label, including lower-case "all", returns null. A null argument throws
        // NullPointerException at this first equals call.
        if (orderStatusStr.equals("All")) {
            orderStatusStr = "all";
        } else if (orderStatusStr.equals("Pending Confirm")) {
            orderStatusStr = "pending";
        } else if (orderStatusStr.equals("Unfinished")) {
            orderStatusStr = "unfinished";
        } else if (orderStatusStr.equals("Completed")) {
            orderStatusStr = "complete";
        } else if (orderStatusStr.equals("Canceled")) {
            orderStatusStr = "cancel";
        } else {
            orderStatusStr = null;
        }
        return orderStatusStr;
    }

    public void obtainData(int toPage, int currentPage, int pageSize, int type, String orderStatusStr, String supplierUserName, String orderCodeStr, String beginTime, String endTime) {
        // The user id is read from CommonConstants on each call rather than passed in, and
        // isDelete is always 0.
        userId = CommonConstants.getUserInfoBean().getId();
        this.pageNo = currentPage;
        this.pageSize = pageSize;
        this.isDelete = 0;
        //过滤存在的订单状态并转换成接口要求的格式
        this.orderStatus = judgeOrderStatus(orderStatusStr);
        this.supplierUserName = supplierUserName;
        this.orderCode = orderCodeStr;
        this.beginTime = beginTime;
        this.endTime = endTime;
        requestMode = -1;
        exeuteMultiTasksNoDiaLog();
    }
}
