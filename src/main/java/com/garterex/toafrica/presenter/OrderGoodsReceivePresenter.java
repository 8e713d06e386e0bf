/*
 * Runs two requests for goods receipt against OrderGoodsReceiveModel: loading an order's delivery
 * list by code, and confirming a received quantity for one delivery. Each public method stores its
 * arguments, picks a request mode and calls exeuteMultiTasks. doInBackground sends the matching
 * model call, and updateView parses the string into an OrderDetailBean. The load path wraps the
 * delivery list in a ReceivedAdapter for the view, while the confirm path passes the parsed bean
 * to obtainResultData.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.ReceivedAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderGoodsReceiveModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.view.IOrderGoodsReceiveView;

public class OrderGoodsReceivePresenter extends BasePresenter<IOrderGoodsReceiveView, OrderGoodsReceiveModel, String> {

    /**
     * Mode codes set by the public methods so that doInBackground and updateView take the same
     * branch.
     */
    private static final int REQUEST_MODE_RECEIVE_GOODS = 1001;
    private static final int REQUEST_MODE_CONFIRM_GOODS = 1002;

    private String coderId;

    private int receiveQuantity;
    private OrderDetailBean.DeliveryBean deliveryBean;

    public OrderGoodsReceivePresenter(IOrderGoodsReceiveView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderGoodsReceiveModel(this, this);
    }

    public void obtainData(String code) {
        coderId = code;
        requestMode = REQUEST_MODE_RECEIVE_GOODS;
        exeuteMultiTasks();
    }

    public void confirmData(String rQuantity, OrderDetailBean.DeliveryBean deliveryBean) {
        this.deliveryBean = deliveryBean;
        // Integer.parseInt throws NumberFormatException for text such as "2.5" or "abc", so a bad
        // quantity fails here before requestMode changes or a request starts.
        this.receiveQuantity = Integer.parseInt(rQuantity);
        requestMode = REQUEST_MODE_CONFIRM_GOODS;
        exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        switch (requestMode) {
            case REQUEST_MODE_RECEIVE_GOODS:
                resultData = model.obtainData(coderId);
                break;

            case REQUEST_MODE_CONFIRM_GOODS:
                resultData = model.confirmData(receiveQuantity, deliveryBean);
                break;
        }
        // Stays null if requestMode holds neither code.
        return resultData;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_RECEIVE_GOODS:
                OrderDetailBean parseBean = (OrderDetailBean) model.parseResultData(result);
                ReceivedAdapter adapter = new ReceivedAdapter(layoutInflater, parseBean.getOrderDeliveryList());
                view.setListAdapter(adapter);
                break;
            case REQUEST_MODE_CONFIRM_GOODS:
                OrderDetailBean parsingResult = (OrderDetailBean) model.parseResultData(result);
                view.obtainResultData(parsingResult);
                break;
        }
    }
}
