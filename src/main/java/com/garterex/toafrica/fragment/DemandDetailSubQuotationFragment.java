/*
 * Shows the quotation list for one buying demand. updateNet stores the raw result text from the
 * bundle key "demand_result_data", and initData, run from onActivityCreated, has a new presenter
 * parse that text into a bean and set up the list. setListAdapter puts whatever adapter it
 * receives onto the list view before passing it to the base class. If updateNet has not supplied
 * text by the time initData runs, no list is built.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.presenter.DemandDetailSubQuotationPresenter;
import com.garterex.toafrica.view.IDemandDetailSubQuotationView;

public class DemandDetailSubQuotationFragment extends BaseFragment<DemandDetailSubQuotationPresenter> implements IDemandDetailSubQuotationView {

    private static final String TAG = DemandDetailSubQuotationFragment.class.getSimpleName();

    /**
     * Raw demand result text; only updateNet sets it, and initData parses it.
     */
    private String resultData;
    /**
     * Parsed form of resultData; once it is non-null, parsing and list set-up have already been
     * done.
     */
    private ParseSingleBuyDemandDetailBean resultDataBean;

    private MyListView lv_quotations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.buying_demand_detail_sub_quotation_fragment, container, false);
        lv_quotations = view.findViewById(R.id.lv_quotations);
        return view;
    }

    @Override
    protected void initData() {
        // A new presenter is created on each call, replacing any earlier one.
        presenter = new DemandDetailSubQuotationPresenter(this, layoutInflater);
        // Parse and list set-up run only when there is text and it has not yet been parsed, so a
        // second initData call keeps the earlier bean.
        if (!TextUtils.isEmpty(resultData) && resultDataBean == null) {
            resultDataBean = presenter.getParsedResultBean(resultData);

            presenter.initSubQuotationList();
        }
    }

    @Override
    public void updateNet(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, which initData treats like empty
            // text.
            resultData = bundle.getString("demand_result_data");
            Log.d(TAG, "updateNet() --> resultData == null ? : " + TextUtils.isEmpty(resultData));
        }
        // Stores the data before handing the bundle to the base class.
        super.updateNet(bundle);
    }

    @Override
    public void initSubQuotationFragmentView(ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // Shows the adapter in the list before the base class handles it.
        lv_quotations.setAdapter(adapter);
        super.setListAdapter(adapter);
    }
}
