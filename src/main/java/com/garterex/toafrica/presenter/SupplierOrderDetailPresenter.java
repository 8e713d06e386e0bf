/*
 * Drives the supplier order detail screen: loading one order, confirming it and cancelling it.
 * Each action hands the model a RequestCallback built with a parser for that response. Every
 * callback shows a progress dialog in onPreExecute and dismisses it in onPostExecute. It then
 * reports success or failure to the view through a method specific to that action. Before
 * confirming, the loaded OrderDetailBean is turned into a SupplierOrderConfirmBean using the
 * per-item strings from buildProductitems. The base class's background-task hooks are empty.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierOrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderConfirmBean;
import com.garterex.toafrica.model.bean.SupplierOrderConfirmResultBean;
import com.garterex.toafrica.parser.OrderDetailParser;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierOrderDetailView;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SupplierOrderDetailPresenter extends BaseFragmentPresenter<ISupplierOrderDetailView, SupplierOrderDetailModel, String> {
    /**
     * Log tag for the LogUtils instance created on the next line, which every debug message in
     * this presenter goes through.
     */
    private static final String TAG = "SupplierOrderDetailPresenter";
    private LogUtils logUtils = LogUtils.newInstance(TAG);
    private SupplierOrderDetailModel supplierOrderDetailModel;
    private ISupplierOrderDetailView supplierOrderDetailView;

    public SupplierOrderDetailPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model = new SupplierOrderDetailModel();
        supplierOrderDetailModel = model;
        // The view argument is cast, so a view that does not implement ISupplierOrderDetailView
        // throws ClassCastException at construction.
        supplierOrderDetailView = (ISupplierOrderDetailView) view;
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String obj) {

    }

    /**
     * Delegates to the model. buildConfirmOrderBean reads four keys from the returned map:
     * itemIdPrice, itemIdQuantity, itemIdTotalVolume and itemIdTotalWeight.
     */
    public Map<String, String> buildProductitems(OrderDetailBean bean) {
        return supplierOrderDetailModel.buildProductitems(bean);
    }

    public void getOrderDetail(int orderId, int userId) {
        // OrderDetailParser converts the response into the OrderDetailBean passed to onUISuccess.
        // orderId and userId go to the model after the callback.
        supplierOrderDetailModel.getOrderDetail(new RequestCallback<OrderDetailBean>(new OrderDetailParser()) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onResponse(Call request, Response response) throws IOException {
                // The base onResponse runs first. This override adds only a debug log of the HTTP
                // status code.
                super.onResponse(request, response);
                int code = response.code();
                logUtils.logD("onResponse : code : " + code);
            }

            @Override
            public void onUIFailure(String request, IOException e) {
                super.onUIFailure(request, e);
                logUtils.logD("onUIFailure : " + e.getMessage());
                // The view gets the request string and the exception so it can report the load
                // failure itself.
                supplierOrderDetailView.onFailToGetOrderDetail(request, e);
            }

            @Override
            public void onUISuccess(OrderDetailBean data) {
                super.onUISuccess(data);
                logUtils.logD("onUISuccess : " + data.toString());
                supplierOrderDetailView.onUpdateOrderDetail(data);
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, orderId, userId);
    }

    /**
     * Each setter takes one map entry. A key missing from the map sets that field to null, because
     * Map.get returns null for absent keys.
     */
    public SupplierOrderConfirmBean buildConfirmOrderBean(OrderDetailBean bean) {
        SupplierOrderConfirmBean confirmBean = new SupplierOrderConfirmBean();
        Map<String, String> map = buildProductitems(bean);
        confirmBean.setItemIdPrice(map.get("itemIdPrice"));
        confirmBean.setItemIdQuantity(map.get("itemIdQuantity"));
        confirmBean.setItemIdTotalVolume(map.get("itemIdTotalVolume"));
        confirmBean.setItemIdTotalWeight(map.get("itemIdTotalWeight"));
        // Order and logistics come straight from the loaded detail, so confirmation sends what the
        // screen last loaded.
        confirmBean.setOrder(bean.getOrder());
        confirmBean.setOrderLogistics(bean.getOrderLogistics());
        return confirmBean;
    }

    public void confirmOrder(OrderDetailBean bean) {
        // buildConfirmOrderBean(bean) is evaluated as an argument before the model call. The map
        // and confirm bean are therefore built on the calling thread before any dialog appears.
        supplierOrderDetailModel.confirmOrder(new RequestCallback<SupplierOrderConfirmResultBean>(new SingleResultParser<SupplierOrderConfirmResultBean>() {
            @Override
            public SupplierOrderConfirmResultBean parseResult(String result) throws Exception {
                return FastJsonUtils.getSingleBean(result, SupplierOrderConfirmResultBean.class);
            }
        }) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onUIFailure(String request, IOException e) {
                super.onUIFailure(request, e);
                supplierOrderDetailView.onFailToConfirmOrder(request, e);
            }

            @Override
            public void onUISuccess(SupplierOrderConfirmResultBean data) {
                super.onUISuccess(data);
                logUtils.logD(data.toString());
                // onConfirmOrderCompleted takes no arguments, so the parsed result only reaches
                // the debug log.
                supplierOrderDetailView.onConfirmOrderCompleted();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, buildConfirmOrderBean(bean));
    }


    /**
     * Sends only the order id. orderDetailBean.getOrder() must be non-null, or a
     * NullPointerException occurs before the request starts.
     */
    public void cancelOrder(OrderDetailBean orderDetailBean) {
        // The cancel response is parsed into a plain BaseResultBean with FastJsonUtils.
        supplierOrderDetailModel.cancelOrder(new RequestCallback<BaseResultBean>(new SingleResultParser<BaseResultBean>() {
            @Override
            public BaseResultBean parseResult(String result) throws Exception {
                return FastJsonUtils.getSingleBean(result, BaseResultBean.class);
            }
        }) {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                logUtils.logD("onUISuccess result bean : " + data);
                supplierOrderDetailView.onCancelOrderCompleted();
            }

            @Override
            public void onUIFailure(String request, IOException e) {
                super.onUIFailure(request, e);
                logUtils.logD("onUIFailure result bean : " + e.getMessage());
                // Unlike the load and confirm failures, onFailToCancelOrder receives neither the
                // request string nor the exception.
                supplierOrderDetailView.onFailToCancelOrder();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, new Integer(orderDetailBean.getOrder().getId()));
    }

}
