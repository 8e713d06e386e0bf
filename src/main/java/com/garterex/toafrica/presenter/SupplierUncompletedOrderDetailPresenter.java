/*
 * Fetches one order's details for a supplier's uncompleted-order screen and forwards them to the
 * view. getOrderDetail hands the model a RequestCallback that parses the response with
 * OrderDetailParser. The callback shows a progress dialog before the request and hides it
 * afterwards. It logs the status code and the result, then calls the view's update or failure
 * method.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.ISupplierUncompletedOrderDetailView;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierUncompletedOrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.parser.OrderDetailParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class SupplierUncompletedOrderDetailPresenter extends BaseFragmentPresenter<ISupplierUncompletedOrderDetailView, SupplierUncompletedOrderDetailModel, String> {
    private static final String TAG = SupplierUncompletedOrderDetailPresenter.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    /**
     * The constructor casts the given view to this type, so a view that doesn't implement it
     * throws ClassCastException there.
     */
    private ISupplierUncompletedOrderDetailView supplierUncompletedOrderDetailView;
    private SupplierUncompletedOrderDetailModel supplierUncompletedOrderDetailModel;

    public SupplierUncompletedOrderDetailPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        supplierUncompletedOrderDetailView = (ISupplierUncompletedOrderDetailView) view;
        model = new SupplierUncompletedOrderDetailModel();
        // model is assigned first and then kept here with its concrete type, so getOrderDetail can
        // call the model's request method without a cast.
        supplierUncompletedOrderDetailModel = model;
    }

    /**
     * Returns null, and updateView does nothing; getOrderDetail runs through its callback instead.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

    /**
     * Both ids go to the model unchanged, after the callback. On success the view gets the whole
     * OrderDetailBean; on failure it gets the message and the IOException.
     */
    public void getOrderDetail(int orderID, int order_lineID) {
        supplierUncompletedOrderDetailModel.getOrderDetail(new RequestCallback<OrderDetailBean>(new OrderDetailParser()) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                int responseCode = response.code();
                logUtils.logD("onResponse : code : " + responseCode);
            }

            @Override
            public void onUISuccess(OrderDetailBean orderDetailBean) {
                super.onUISuccess(orderDetailBean);
                logUtils.logD("onUISuccess : " + orderDetailBean.toString());
                supplierUncompletedOrderDetailView.onUpdateOrderDetail(orderDetailBean);
            }

            @Override
            public void onUIFailure(String message, IOException ioException) {
                super.onUIFailure(message, ioException);
                logUtils.logD("onUIFailure : " + ioException.getMessage());
                supplierUncompletedOrderDetailView.onFailToGetOrderDetail(message, ioException);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, orderID, order_lineID);
    }

}
