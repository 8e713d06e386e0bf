/*
 * Loads the quote counts shown in the buy-demand management navigation for the logged-in user.
 * initData sets requestMode to -1 and starts the base task through exeuteMultiTasks.
 * doInBackground reads the user id from CommonConstants, stores the quotes-published and
 * quotes-received results in fields and returns a marker. updateView then parses each result into
 * a count for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandManageNavigationModel;
import com.garterex.toafrica.view.IBuyDemandManageNavigationView;

public class BuyDemandManageNavigationPresenter extends BaseFragmentPresenter<IBuyDemandManageNavigationView, BuyDemandManageNavigationModel, String> {

    public static final int REQUEST_MODE_INIT = 10001;

    private String resultBuyleadPublished;
    private String resultQuotePublished;    //getBuyQuotePublished()
    private String resultQuoteReceived;     //getBuyQuoteReceived()

    public BuyDemandManageNavigationPresenter(IFragmentView iBuyDemandManageNavigationView, LayoutInflater inflater) {
        super(iBuyDemandManageNavigationView, inflater);
        this.model = new BuyDemandManageNavigationModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String modelData = null;

        switch (requestMode) {

            case -1:

                long userId = CommonConstants.getUserInfoBean().getId();
                resultQuotePublished = model.getBuyQuotePublished(userId);
                resultQuoteReceived = model.getBuyQuoteReceived(userId);
                // This return value is only a non-null marker; the counts travel through the two
                // result fields.
                modelData = "success";

                break;
            default:
                break;
        }

        return modelData;
    }

    @Override
    protected void updateView(String modelData) {

        if (-1 == requestMode) {


            int buyleadsSendedNumbers = model.parseCountData(resultQuotePublished);
            int buyleadsReceivedNumbers = model.parseCountData(resultQuoteReceived);

            // The first count is passed as a constant 0, so only the published and received quote
            // counts come from the server.
            view.initCountData(0, buyleadsSendedNumbers, buyleadsReceivedNumbers);
        }

    }

    public void initData() {
        requestMode = -1;
        super.exeuteMultiTasks();
    }

}
