/*
 * Loads the option lists for the quote-info holder's popup windows and hands them to the holder
 * view. initPopupWindow sets requestMode and starts the base task. doInBackground fills four list
 * fields from BuyDemandQuoteInfoModel and returns a marker, and updateView dismisses the progress
 * dialog and passes the four lists to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.model.BuyDemandQuoteInfoModel;
import com.garterex.toafrica.view.BuyDemandQuoteInfoHolderView;

import java.util.List;

public class BuyDemandQuoteInfoHolderViewPresenter extends BaseHolderPresenter<BuyDemandQuoteInfoHolderView, BuyDemandQuoteInfoModel, String> {

    private static final int REQUEST_MODE_GET_INIT_DATA = 1002;
    private static final String RESPONSE_RESULT_SUCCES = "success";

    private List<String> orderUnits;
    private List<String> shipTermsType;
    private List<String> currencyUnit;
    private List<String> paymentTerm;

    public BuyDemandQuoteInfoHolderViewPresenter(BuyDemandQuoteInfoHolderView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandQuoteInfoModel();
    }

    @Override
    protected String doInBackground() {

        String modelData = null;

        switch (requestMode) {
            case REQUEST_MODE_GET_INIT_DATA:
                getPopupWindowData();
                modelData = RESPONSE_RESULT_SUCCES;
                break;
            default:
                break;
        }

        return modelData;
    }

    /**
     * Fetches order units, shipping terms, currencies and payment terms, in that order, into
     * fields that updateView reads later; nothing is returned.
     */
    private void getPopupWindowData() {
        orderUnits = model.getOrderUnitData();
        shipTermsType = model.getShipTermsTypeData();
        currencyUnit = model.getCurrencyUnitData();
        paymentTerm = model.getPaymenTypeData();
    }

    @Override
    protected void updateView(String modelData) {

        // Only the mode is checked, not the returned marker, so the four list fields are passed on
        // whatever doInBackground returned.
        if (REQUEST_MODE_GET_INIT_DATA == requestMode) {
            dismissProgressDialog();
            view.initPopupWindow(orderUnits, shipTermsType, currencyUnit, paymentTerm);
        }
    }

    public void initPopupWindow() {
        requestMode = REQUEST_MODE_GET_INIT_DATA;
        super.exeuteMultiTasks();
    }
}
