/*
 * Loads order-unit data for a popup and forwards new product posts to the model. initPopupWindow
 * sets the unit-data code and starts the task. doInBackground calls postUnitData, which stores the
 * units in orderUnits, and updateView dismisses the progress dialog and gives orderUnits to the
 * view. postNewData calls the model directly with the caller's callback, bypassing requestMode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.PublishProductSupplierModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IPublishProductSupplierView;

import java.util.List;
import java.util.Map;

public class PublishProductSupplierPresenter extends BaseFragmentPresenter<IPublishProductSupplierView, PublishProductSupplierModel, String> {
    private static final String TAG = PublishProductSupplierPresenter.class.getSimpleName();

    public static final int REQUEST_MODE_GET_INIT_UNIT_DATA = 10001;
    private static final int REQUEST_MODE_RELEASE = 102;
    /**
     * Written in the background run and read in updateView.
     */
    private List<String> orderUnits;

    public PublishProductSupplierPresenter(IPublishProductSupplierView iView, LayoutInflater layoutInflater){
        super(iView, layoutInflater);
        this.model = new PublishProductSupplierModel(this, this);
    }

    public void initPopupWindow() {
        this.requestMode = REQUEST_MODE_GET_INIT_UNIT_DATA;
        this.exeuteMultiTasks();
    }

    public void postNewData(Map<String, Object> goodsData, Map[] items, Map[] prices, List<ImageBean> imageBeans, final RequestCallback<?> requestCallback) {
        this.model.releaseProduct(goodsData, items, prices, imageBeans, requestCallback);
    }

    public String postUnitData() {
        this.orderUnits = this.model.getOrderUnitData();
        // The list travels through the orderUnits field; updateView ignores the returned "temp"
        // string.
        return "temp";
    }

    @Override
    protected String doInBackground() {
        switch (requestMode){
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                return this.postUnitData();
        }

        return null;
    }

    @Override
    protected void updateView(String s) {
        switch (requestMode){
            case REQUEST_MODE_GET_INIT_UNIT_DATA:
                this.dismissProgressDialog();
                this.view.initPopupWindow(orderUnits);
                break;
        }
    }
}
