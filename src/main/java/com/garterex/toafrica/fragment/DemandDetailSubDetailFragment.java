/*
 * Fills five text views from the demand detail string kept in resultData. The string may arrive
 * through updateNet before or after the view and presenter exist. It is therefore shown from two
 * places: initData, once the presenter exists, and updateAfterShow, once the view exists.
 * showDetail lets the presenter parse it and returns quietly when the string, the presenter or the
 * parsed data is missing.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.presenter.DemandDetailSubDetailPresenter;
import com.garterex.toafrica.view.IDemandDetailSubDetailView;

/**
 * Details tab of one buying demand: the result string of the detail request arrives through
 * updateNet and is shown once the view exists.
 */
public class DemandDetailSubDetailFragment extends BaseFragment<DemandDetailSubDetailPresenter> implements IDemandDetailSubDetailView {

    /**
     * Raw result kept until it can be shown.
     */
    private String resultData;

    private TextView tv_category;
    private TextView tv_specifications;
    private TextView tv_shipTerms;
    private TextView tv_country;
    private TextView tv_buyer;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.demand_detail_sub_detail_fragment, container, false);
        tv_category = (TextView) v.findViewById(R.id.tv_demand_detail_category);
        tv_specifications = (TextView) v.findViewById(R.id.tv_demand_detail_specifications);
        tv_shipTerms = (TextView) v.findViewById(R.id.tv_demand_detail_ship_terms);
        tv_country = (TextView) v.findViewById(R.id.tv_demand_detail_country);
        tv_buyer = (TextView) v.findViewById(R.id.tv_demand_detail_buyer);
        return v;
    }

    @Override
    protected void initData() {
        presenter = new DemandDetailSubDetailPresenter(this, layoutInflater);
        showDetail();
    }

    @Override
    public void updateNet(Bundle bundle) {
        if (bundle != null) {
            // A bundle without the demand_result_data key sets the field to null; a null bundle
            // keeps the old value.
            resultData = bundle.getString("demand_result_data");
        }
        super.updateNet(bundle);
    }

    @Override
    public void updateAfterShow(Bundle argument) {
        // Before initView has run the labels do not exist, so showing them waits for initData.
        if (v != null) {
            showDetail();
        }
    }

    private void showDetail() {
        // An empty or null string, or a call before initData has created the presenter, leaves the
        // labels as they are.
        if (TextUtils.isEmpty(resultData) || presenter == null) {
            return;
        }
        ParseSingleBuyDemandDetailBean bean = presenter.getParsedResultBean(resultData);
        if (bean == null || bean.getData() == null) {
            return;
        }
        BuyDemandDetailBean data = bean.getData();
        // The English category name wins. The other name is used only when the English one is
        // null, not when it is empty.
        tv_category.setText(data.getCategoryNameEn() != null ? data.getCategoryNameEn() : data.getCategoryName());
        tv_specifications.setText(data.getSpecifications());
        tv_shipTerms.setText(data.getExpectedShipTermsType());
        tv_country.setText(data.getShowCountryName());
        tv_buyer.setText(data.getUserName());
    }
}
