/*
 * Loads the country list for the buy-demand filter and hands it to the fragment's view as a keyed
 * map. getCountryListData sets requestMode and starts the base task without a dialog.
 * doInBackground then fetches the raw country text and parses it into the shared countryLists
 * field, and updateView, in the same mode, passes that map to the view. Any other mode returns
 * null and leaves the view untouched.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandFilterBaselModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.view.IBuyDemandFilterCountryRegionView;
import com.garterex.toafrica.view.IBuyDemandFilterGeneralView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDemandFilterBasePresenter extends BaseFragmentPresenter<IBuyDemandFilterGeneralView, BuyDemandFilterBaselModel, String> {

    private static final int REQUEST_DEMAND_INIT_DATA = 10001;
    private static final int REQUEST_DEMAND_PAGE_DATA_BY_CATEGORY = 10002;
    private static final int REQUEST_DEMAND_DATA_BY_COUNTRY_AND_QUOTE = 10003;
    private static final int REQUEST_DEMAND_DATA_BY_SEARCH = 10004;
    private static final int REQUEST_DEMAND_COUNTRY_DATA = 10005;

    /**
     * Starts empty and is replaced wholesale by each parse in doInBackground, so updateView always
     * forwards the map from the latest country request.
     */
    private Map<String, List<CountryBean>> countryLists = new HashMap<>();
    private List<CountryBean> countryFromChina = new ArrayList<>();
    private List<CountryBean> countryFromAfrica = new ArrayList<>();

    private int categoryId = -1;

    public BuyDemandFilterBasePresenter(IFragmentView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandFilterBaselModel(this, this);
    }

    @Override
    protected String doInBackground() {

        String modelData = null;

        switch (requestMode) {

            case REQUEST_DEMAND_COUNTRY_DATA:
                modelData = model.getCountryListData();
                countryLists = model.parseCountryListData(modelData);
                break;
            default:
                break;
        }

        return modelData;
    }

    @Override
    protected void updateView(String modelData) {

        switch (requestMode) {
            // In this mode the general filter view is cast to the country-region view, so the
            // fragment must implement that interface or a ClassCastException follows.
            case REQUEST_DEMAND_COUNTRY_DATA:
                ((IBuyDemandFilterCountryRegionView) view).updateCountrySortView(countryLists);
                break;
            default:
                break;
        }
    }

    public void getCountryListData() {
        requestMode = REQUEST_DEMAND_COUNTRY_DATA;
        exeuteMultiTasksNoDiaLog();
    }
}
