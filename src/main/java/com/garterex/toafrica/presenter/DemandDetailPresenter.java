/*
 * Loads one buy-demand detail, and cancels or deletes a buy lead, through one task pipeline. Each
 * public entry point sets requestMode and demandID, then calls exeuteMultiTasks. doInBackground
 * switches on that mode to call the matching model method and keeps the raw JSON in
 * resultJsonData. updateView, which receives a result string, switches on the same mode to parse
 * it and drive the view. Both methods read requestMode from the field, so it must not change until
 * updateView has run for the call that set it.
 */
package com.garterex.toafrica.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.DemandDetailModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.view.IDemandDetailView;

public class DemandDetailPresenter extends
        BaseFragmentPresenter<IDemandDetailView, DemandDetailModel, String> {

    private static final String TAG = "DemandDetailPresenter";

    /**
     * Public modes for cancel and delete. The detail load uses -1, which has no constant.
     */
    public static final int REQUEST_MODE_CANCEL = 10001;

    public static final int REQUEST_MODE_DELETE = 10002;

    /**
     * Holds the raw JSON of the last task. It is reset to null at the start of every
     * doInBackground, so a mode with no branch leaves it null.
     */
    private String resultJsonData;

    private long demandID;

    public DemandDetailPresenter(IDemandDetailView view,
            LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new DemandDetailModel(this, this);
    }

    /**
     * Starts the detail load (mode -1) for the given demand id.
     */
    public void obtainData(long demandID) {
        requestMode = -1;
        this.demandID = demandID;
        this.exeuteMultiTasks();
    }

    public void cancelBuyLead(long buyLeadId) {
        this.requestMode = REQUEST_MODE_CANCEL;
        // The lead id shares the demandID field, so the most recent call
        // decides which id the task sends.
        this.demandID = buyLeadId;
        this.exeuteMultiTasks();
    }

    /**
     * Works like cancelBuyLead but routes to the model's delete call, and it overwrites demandID
     * in the same way.
     */
    public void deleteBuyLead(long buyLeadId) {
        this.requestMode = REQUEST_MODE_DELETE;
        this.demandID = buyLeadId;
        this.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        resultJsonData = null;
        switch (requestMode) {
        // Fetches the detail JSON and hands the unparsed string to the view during this task.
        // Parsing waits for updateView.
        case -1:
            // get result
            resultJsonData = this.model.getResultData(this.demandID);

            // back data;
            view.setResultData(resultJsonData);
            break;

        case REQUEST_MODE_CANCEL:
            // get cancel result from server
            resultJsonData = this.model.cancelBuyLead(this.demandID);
            break;

        case REQUEST_MODE_DELETE:
            resultJsonData = this.model.deleteBuyLead(this.demandID);
            break;

        default:
            break;
        }

        return resultJsonData;
    }

    @Override
    protected void updateView(String result) {

        boolean resultFlag = false;
        switch (requestMode) {
        case -1:
            // Only the detail load dismisses the progress dialog here. The cancel and delete
            // branches leave it as it is.
            dismissProgressDialog();

            ParseSingleBuyDemandDetailBean resultData = this.model
                    .parseResultData(result);
            // When parseResultData returns null, none of the view updates or the bundle run, so
            // the view keeps whatever it showed before.
            if (resultData != null) {
                BuyDemandDetailBean data = resultData.getData();
                Log.d(TAG, "data : " + data);
                view.updateView(resultData);

                view.initOption(resultData);
                initBundle(result);

            }
            break;

        case REQUEST_MODE_CANCEL:
            // isResultSuccess reduces the server JSON to a flag, so the view learns only success
            // or failure, not the server's message.
            resultFlag = model
                    .isResultSuccess(result);
            view.toCancelResult(resultFlag);
            break;

        case REQUEST_MODE_DELETE:
            resultFlag = model
                    .isResultSuccess(result);
            view.toDeleteResult(resultFlag);
            break;

        default:
            break;
        }
    }

    /**
     * Transmission and query data
     * 
     * @param result raw result json passed on to the sub detail fragment
     */
    private void initBundle(String result) {
        // The sub-detail fragment receives the full unparsed JSON under "demand_result_data", so
        // it has to parse that JSON again itself.
        Bundle bundle = new Bundle();
        bundle.putString("demand_result_data", result);
        view
                .initDetailSubDetailFragmentView(bundle);
    }

    /**
     * Returns the JSON of the last task. After a cancel or delete this is that response rather
     * than the detail. It is null before any task has run or after an unknown mode.
     */
    public String getResultData() {
        return resultJsonData;
    }

}
