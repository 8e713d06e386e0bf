/*
 * Loads and confirms the payment receivables of one supplier order. getPaymentReceivables asks the
 * model for every receivable of an order code and gives the view the parsed list.
 * confirmPaymentReceivables confirms one receivable by its goods order code and id, then gives the
 * view the parsed result. Each request uses an inline SingleResultParser that maps the JSON
 * through FastJsonUtils. Each callback shows a progress dialog before the request, dismisses it
 * afterwards, and reports failures to the view with the message and exception.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.SupplierUncompletedOrderReceivablesModel;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderPaymentReceivable;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierUncompletedOrderReceivablesView;

import java.io.IOException;

public class SupplierUncompletedOrderReceivablesPresenter extends BaseFragmentPresenter<ISupplierUncompletedOrderReceivablesView, SupplierUncompletedOrderReceivablesModel, String>{

    /**
     * Typed view and model references set in the constructor. The view cast throws
     * ClassCastException if the given view doesn't implement this interface.
     */
    private ISupplierUncompletedOrderReceivablesView supplierUncompletedOrderReceivablesView;
    private SupplierUncompletedOrderReceivablesModel supplierUncompletedOrderReceivablesModel;

    public SupplierUncompletedOrderReceivablesPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model = new SupplierUncompletedOrderReceivablesModel();
        supplierUncompletedOrderReceivablesView = (ISupplierUncompletedOrderReceivablesView) view;
        supplierUncompletedOrderReceivablesModel = model;
    }

    /**
     * Returns null, and updateView does nothing; both requests go through model callbacks instead.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

    /**
     * The JSON is parsed as a single ParseMultiOrderPaymentReceivable wrapper, and only its data
     * list reaches the view, passed through as returned by getDataList.
     */
    public void getPaymentReceivables(String orderCode) {
        supplierUncompletedOrderReceivablesModel.getPaymentReceivables(orderCode, new RequestCallback<ParseMultiOrderPaymentReceivable>(new SingleResultParser<ParseMultiOrderPaymentReceivable>() {
            @Override
            public ParseMultiOrderPaymentReceivable parseResult(String jsonResult) throws Exception {
                return FastJsonUtils.getSingleBean(jsonResult, ParseMultiOrderPaymentReceivable.class);
            }
        }) {
            @Override
            public void onUISuccess(ParseMultiOrderPaymentReceivable parseMultiOrderPaymentReceivable) {
                super.onUISuccess(parseMultiOrderPaymentReceivable);
                supplierUncompletedOrderReceivablesView.onSuccessUpdatePaymentReceivableList(parseMultiOrderPaymentReceivable.getDataList());
            }

            @Override
            public void onUIFailure(String message, IOException ioException) {
                super.onUIFailure(message, ioException);
                supplierUncompletedOrderReceivablesView.onFailToUpdatePaymentReceivableList(message, ioException);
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
        });
    }

    /**
     * The receivable's numeric id is turned into a string with "" + id before it goes to the
     * model, after the goods order code. On success the view gets the whole BaseResultBean; the
     * presenter does not inspect its contents.
     */
    public void confirmPaymentReceivables(OrderPaymentReceivableBean orderPaymentReceivableBean) {
        supplierUncompletedOrderReceivablesModel.confirmPaymentReceivables(orderPaymentReceivableBean.getGoodsOrderCode(), "" + orderPaymentReceivableBean.getId(), new RequestCallback<BaseResultBean>(new SingleResultParser<BaseResultBean>() {
            @Override
            public BaseResultBean parseResult(String jsonResult) throws Exception {
                return FastJsonUtils.getSingleBean(jsonResult, BaseResultBean.class);
            }
        }) {
            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                supplierUncompletedOrderReceivablesView.onSuccessComfirmPaymentReceivable(baseResultBean);
            }

            @Override
            public void onUIFailure(String message, IOException ioException) {
                super.onUIFailure(message, ioException);
                supplierUncompletedOrderReceivablesView.onFailToComfirmPaymentReceivable(message, ioException);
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
        });
    }
}
