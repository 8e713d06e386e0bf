/*
 * Builds the quotation list on a demand's detail page from raw detail JSON. getParsedResultBean
 * parses the JSON and keeps the bean, and initSubQuotationList reads that bean's quotes to build
 * the list adapter, so the two must be called in that order. The task hooks do nothing.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyingDemandQuotationListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailSubQuotationModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailQuoteBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.view.IDemandDetailSubQuotationView;

import java.util.List;

public class DemandDetailSubQuotationPresenter extends
        BaseFragmentPresenter<IDemandDetailSubQuotationView, DemandDetailSubQuotationModel, String> {

    private static final String TAG = "DemandDetailSubQuotationPresenter";

    /**
     * Set only by getParsedResultBean. Before that call it is null, and initSubQuotationList
     * throws NullPointerException.
     */
    private ParseSingleBuyDemandDetailBean resultDataBean;

    public DemandDetailSubQuotationPresenter(IFragmentView view,
            LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new DemandDetailSubQuotationModel(this, this);
    }

    public ParseSingleBuyDemandDetailBean getParsedResultBean(
            String result) {
        resultDataBean =
                (ParseSingleBuyDemandDetailBean) this.model.parseResultData(result);
        return resultDataBean;
    }

    public void initSubQuotationList() {
        // A null data object throws at getQuotes, and a null quote list throws at the toString
        // call in the log line below.
        List<BuyDemandDetailQuoteBean> quoteList = resultDataBean.getData()
                .getQuotes();

        Log.d(TAG, quoteList.toString());
        BuyingDemandQuotationListAdapter adapter =
                new BuyingDemandQuotationListAdapter(layoutInflater,
                        quoteList);
        view.setListAdapter(adapter);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

}
