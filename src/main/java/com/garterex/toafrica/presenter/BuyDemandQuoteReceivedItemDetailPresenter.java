/*
 * Loads the detail of one received buy quote. getQuoteDetail stores the id and starts the base
 * class task, doInBackground fetches the JSON for that id from the model, and updateView parses it
 * into a BuyDemandQuoteBuyerDataBean and hands it to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandQuoteReceivedItemDetailModel;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuoteReceivedItemDetailView;

public class BuyDemandQuoteReceivedItemDetailPresenter extends BasePresenter<IBuyDemandQuoteReceivedItemDetailView, BuyDemandQuoteReceivedItemDetailModel, String> {

    private long id;

    public BuyDemandQuoteReceivedItemDetailPresenter(IBuyDemandQuoteReceivedItemDetailView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandQuoteReceivedItemDetailModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // requestMode is not checked here, so every run of the task fetches the detail for the
        // stored id.
        return model.getQuoteDetailData(id);
    }

    @Override
    protected void updateView(String s) {
        BuyDemandQuoteBuyerDataBean dataBean = (BuyDemandQuoteBuyerDataBean) model.parseQuoteDetailData(s);
        view.updateBuyQuoteDetailView(dataBean);
    }

    /**
     * 获取Buy quote的详情数据
     *
     * @param id index id
     */
    public void getQuoteDetail(long id) {
        this.id = id;
        requestMode = -1;
        exeuteMultiTasks();
    }

}
