/*
 * Lets the user pick countries for a demand filter from two checkable lists, filled from the
 * presenter's map under the keys "from_china" and "from_africa". initData creates the presenter
 * and requests the countries, and the result arrives in updateCountrySortView, which fills the
 * lists and binds their adapters. Row callbacks and the two group checkboxes set each
 * CountryBean's selected flag and add it to or remove it from countriesSelected. That list is the
 * fragment's output, read through getCountriesSelected. resetCountryRegionFilter clears every
 * flag, both checkboxes and the selection.
 */
package com.garterex.toafrica.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.DemandCountryListAdapter;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.presenter.BuyDemandFilterBasePresenter;
import com.garterex.toafrica.view.IBuyDemandFilterCountryRegionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * buy demand filter by country or region fragment
 */

public class BuyDemandFilterCountryRegionFragment extends
        BuyDemandFilterBaseFragment implements IBuyDemandFilterCountryRegionView,
        View.OnClickListener {
    private static final String TAG = BuyDemandFilterCountryRegionFragment.class.getSimpleName();
    private MyListView lv_countriesFromChina;
    private DemandCountryListAdapter countryAdapterFromChina;
    private MyListView lv_countriesFromAfrica;
    private DemandCountryListAdapter countryAdapterFromAfrica;
    private List<CountryBean> countriesFromChina = new ArrayList<CountryBean>();
    private List<CountryBean> countriesFromAfrica = new ArrayList<CountryBean>();
    private String countryCode;
    /**
     * Shared by the row callbacks, the group checkbox handler and reset; the getter returns this
     * list itself, so callers see later changes.
     */
    private ArrayList<CountryBean> countriesSelected = new ArrayList<CountryBean>();
    private CheckBox cb_china;
    private CheckBox cb_africa;

    public ArrayList<CountryBean> getCountriesSelected() {
        return countriesSelected;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; the base fragment decides how the returned view is attached.
        View view = inflater.inflate(R.layout.buy_demand_filter_country_region_fragment, null, false);
        lv_countriesFromChina = (MyListView) view
                .findViewById(R.id.lv_buy_demand_filter_china_countries);
        cb_china = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_from_china);
        cb_china.setOnClickListener(this);
        lv_countriesFromAfrica = (MyListView) view
                .findViewById(R.id.lv_buy_demand_filter_africa_countries);
        cb_africa = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_from_africa);
        cb_africa.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Created here rather than in onCreate; the country data comes back later through
        // updateCountrySortView.
        presenter = new BuyDemandFilterBasePresenter(this, layoutInflater);
        presenter.getCountryListData();
    }

    @Override
    public void updateCountrySortView(Map<String, List<CountryBean>> data) {
        // A missing key, as after a failed parse, leaves that list empty.
        countriesFromChina.clear();
        if (data.get("from_china") != null) {
            countriesFromChina.addAll(data.get("from_china"));
        }
        countriesFromAfrica.clear();
        if (data.get("from_africa") != null) {
            countriesFromAfrica.addAll(data.get("from_africa"));
        }
        // Adapters are built only on the first result. Later results refill the same field lists
        // the adapters hold and rebind the existing adapters.
        if (countryAdapterFromChina == null) {
            countryAdapterFromChina = new DemandCountryListAdapter(layoutInflater, countriesFromChina) {

                @Override
                public void onCountrySelected(View v, boolean isChecked, int position) {
                    // The position indexes the same field list the adapter was built on, so it
                    // stays aligned with the rows after later refills.
                    CountryBean countryBean = countriesFromChina.get(position);
                    countryBean.setSelected(isChecked);
                    // Unchecking removes the bean through List.remove(Object), which matches by
                    // equals.
                    if (isChecked) {
                        countriesSelected.add(countryBean);
                    } else {
                        countriesSelected.remove(countryBean);
                    }

                }
            };
        }
        lv_countriesFromChina.setAdapter(countryAdapterFromChina);

        if (countryAdapterFromAfrica == null) {
            countryAdapterFromAfrica = new DemandCountryListAdapter(layoutInflater, countriesFromAfrica) {

                @Override
                public void onCountrySelected(View v, boolean isChecked, int position) {
                    CountryBean countryBean = countriesFromAfrica.get(position);
                    countryBean.setSelected(isChecked);
                    if (isChecked) {
                        countriesSelected.add(countryBean);
                    } else {
                        countriesSelected.remove(countryBean);
                    }
                }
            };
        }
        lv_countriesFromAfrica.setAdapter(countryAdapterFromAfrica);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_buy_demand_filter_from_china:
                // Checking the group box selects every country in the group that is not yet
                // selected. Skipping already selected ones keeps rows checked one by one from
                // being added twice. Unchecking removes only the selected ones.
                if (cb_china.isChecked()) {
                    for (CountryBean cb : countriesFromChina) {
                        if (!cb.isSelected()) {
                            cb.setSelected(true);
                            countriesSelected.add(cb);
                        }
                    }
                } else {
                    for (CountryBean cb : countriesFromChina) {
                        if (cb.isSelected()) {
                            cb.setSelected(false);
                            countriesSelected.remove(cb);
                        }
                    }

                }
                // The adapter is null until the first country result arrives; the flags and the
                // selection still change before that.
                if (countryAdapterFromChina != null) {
                    countryAdapterFromChina.notifyDataSetChanged();
                }
                break;
            case R.id.cb_buy_demand_filter_from_africa:
                if (cb_africa.isChecked()) {
                    for (CountryBean cb : countriesFromAfrica) {
                        if (!cb.isSelected()) {
                            cb.setSelected(true);
                            countriesSelected.add(cb);
                        }
                    }
                } else {
                    for (CountryBean cb : countriesFromAfrica) {
                        if (cb.isSelected()) {
                            cb.setSelected(false);
                            countriesSelected.remove(cb);
                        }
                    }

                }
                if (countryAdapterFromAfrica != null) {
                    countryAdapterFromAfrica.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        Log.d(TAG, countriesSelected.size() + "");
    }

    @Override
    public void resetCountryRegionFilter() {
        // setChecked does not trigger the click listener, so the flags and the selection are
        // cleared explicitly below.
        cb_china.setChecked(false);
        cb_africa.setChecked(false);
        for (CountryBean cb : countriesFromChina) {
            cb.setSelected(false);
        }
        if (countryAdapterFromChina != null)
            countryAdapterFromChina.notifyDataSetChanged();

        for (CountryBean cb : countriesFromAfrica) {
            cb.setSelected(false);
        }
        if (countryAdapterFromAfrica != null)
            countryAdapterFromAfrica.notifyDataSetChanged();

        // Cleared after the flags, so the lists and the selection end up empty and unselected
        // together.
        countriesSelected.clear();
    }
}
