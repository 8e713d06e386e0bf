/*
 * Builds the leads screen and picks one of four presenter queries to fill the list. The order of
 * checks is: the filter pages once a filter is confirmed, else the search keyword, else the chosen
 * category, else all leads. initInfo reads the mode and category from the intent. initView wires
 * the views and the two filter fragments. initData creates the presenter and loads the first page,
 * unless the screen is waiting for a search. Every change of query goes through reload, and
 * results come back to updateListResult.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandFilterFragmentPagerAdapter;
import com.garterex.toafrica.adapter.BuyingDemandListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.fragment.BuyDemandFilterCountryRegionFragment;
import com.garterex.toafrica.fragment.BuyDemandFilterGeneralFragment;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.PagerSlidingTabStrip;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.presenter.BuyDemandPresenter;
import com.garterex.toafrica.view.IBuyDemandView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buying leads list: all leads, the leads of one category (mode 1, category from
 * DemandCategoryActivity) or the leads matching a product name (mode 2, search field); once the
 * filter pages (general, country and region) are applied, the leads they select.
 */
public class BuyDemandActivity extends BaseActivity<BuyDemandPresenter> implements IBuyDemandView {

    /**
     * Key of the intent extra for the start mode. A missing extra leaves mode at 0, which loads
     * all leads.
     */
    public static final String MODE = "mode";
    public static final int MODE_CATEGORY = 1;
    public static final int MODE_SEARCH = 2;

    /**
     * Key for the category both on the incoming intent and in the result from
     * DemandCategoryActivity.
     */
    private static final String REQUEST_CATEGORY_KEY = "com.garterex.toafrica.activity.request_category_key";
    /**
     * Request code used in onActivityResult to recognise the category result.
     */
    private static final int REQUEST_CODE_CATEGORY = 3001;

    /**
     * Changes to MODE_CATEGORY when a category is picked; nothing sets it back to MODE_SEARCH
     * afterwards.
     */
    private int mode;
    private DemandCategoryBean categoryBean;
    /**
     * Set only by the search button, after trimming; null until the first search.
     */
    private String keyword;

    private TextView tv_category;
    private View ll_search;
    private EditText et_search;
    private BuyingDemandListAdapter adapter;

    private View ll_filter;
    private BuyDemandFilterGeneralFragment generalFilter;
    private BuyDemandFilterCountryRegionFragment countryFilter;
    /**
     * Set by the filter confirm button and cleared by reset, search or picking a category. While
     * it is true, the filter query is used no matter what mode holds.
     */
    private boolean filtered;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        // Without extras, mode stays 0 and categoryBean stays null.
        if (extras != null) {
            mode = extras.getInt(MODE);
            categoryBean = extras.getParcelable(REQUEST_CATEGORY_KEY);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.buy_demand_activity);
        initTitleView();
        tv_category = (TextView) findViewById(R.id.tv_buy_demand_category);
        tv_category.setOnClickListener(this);
        ll_search = findViewById(R.id.ll_buy_demand_search);
        et_search = (EditText) findViewById(R.id.et_buy_demand_search);
        findViewById(R.id.tv_buy_demand_search).setOnClickListener(this);
        // The search row shows only in search mode and is hidden for good once a category is
        // picked.
        ll_search.setVisibility(mode == MODE_SEARCH ? View.VISIBLE : View.GONE);
        updateCategoryText();
        initFilterView();
        initXListView();
        adapter = new BuyingDemandListAdapter(layoutInflater, listXListViewData);
        xListView.setAdapter(adapter);
    }

    private void initFilterView() {
        ll_filter = findViewById(R.id.ll_buy_demand_filter);
        findViewById(R.id.tv_buy_demand_filter).setOnClickListener(this);
        findViewById(R.id.bt_buy_demand_filter_reset).setOnClickListener(this);
        findViewById(R.id.bt_buy_demand_filter_confirm).setOnClickListener(this);
        // The two fragments are also kept in fields, because obtainXListViewData and the reset
        // button read and clear their selections directly.
        Map<String, BaseFragment> pages = new HashMap<String, BaseFragment>();
        pages.put("0", generalFilter = new BuyDemandFilterGeneralFragment());
        pages.put("1", countryFilter = new BuyDemandFilterCountryRegionFragment());
        ViewPager vp_filter = (ViewPager) findViewById(R.id.vp_buy_demand_filter);
        vp_filter.setAdapter(new BuyDemandFilterFragmentPagerAdapter(getSupportFragmentManager(), pages,
                StringUtils.getResourceStringArray(R.array.buy_demand_filter_titles)));
        PagerSlidingTabStrip pst_filter = (PagerSlidingTabStrip) findViewById(R.id.pst_buy_demand_filter);
        pst_filter.setShouldExpand(true);
        pst_filter.setViewPager(vp_filter);
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.buy_demand_title);
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandPresenter(this, layoutInflater);
        // In search mode the list stays empty until a keyword is entered; in every other mode the
        // first page loads at once.
        if (mode != MODE_SEARCH) {
            obtainXListViewData();
        }
    }

    private void updateCategoryText() {
        // The category name shows only in category mode. A category passed with another mode is
        // ignored here and in obtainXListViewData alike.
        if (categoryBean != null && mode == MODE_CATEGORY) {
            tv_category.setText(categoryBean.getCategoryNameEn());
        } else {
            tv_category.setText(R.string.buy_demand_all_categories);
        }
    }

    /**
     * Chooses the query from the current state and asks the presenter for the page given by
     * pageIndex and pageSize.
     */
    @Override
    protected void obtainXListViewData() {
        super.obtainXListViewData();
        if (filtered) {
            // Country codes joined by commas with no spaces: codes "KE" and "NG" give "KE,NG", and
            // no selected country gives an empty string.
            StringBuilder countrys = new StringBuilder();
            for (CountryBean country : countryFilter.getCountriesSelected()) {
                countrys.append(countrys.length() > 0 ? "," : "").append(country.getCountryCode());
            }
            // This query ignores mode, keyword and category, so a confirmed filter overrides them
            // until reset, a search or a new category.
            presenter.getBuyDemandListDataByCountryAndQuote(pageIndex, pageSize, countrys.toString(), generalFilter.getQuoteStatus(),
                    generalFilter.getApproveStatus(), generalFilter.isPhoto(), generalFilter.isSample(), generalFilter.isAttachment());
        } else if (mode == MODE_SEARCH) {
            presenter.getBuyDemandListDataBySearch(pageIndex, pageSize, keyword);
        } else if (mode == MODE_CATEGORY && categoryBean != null) {
            presenter.getBuyDemandListDataByCategory(pageIndex, pageSize, categoryBean.getId());
        } else {
            // Reached in mode 0, or in category mode with no category; -1 is passed in place of a
            // category id.
            presenter.getBuyDemandListDataByCategory(pageIndex, pageSize, -1);
        }
    }

    /**
     * The list and page index are reset before the request, so a new query starts from its first
     * page with an empty list.
     */
    private void reload() {
        setRefreshing();
        listXListViewData.clear();
        initPageIndex();
        obtainXListViewData();
    }

    @Override
    public void updateListResult(ParseMultiBuyDemandListItemBean bean) {
        // A null bean or page info counts as a failure: the list is hidden, the refresh state ends
        // and a toast is shown. processResultDataXListView is not called, since it needs the page
        // info.
        if (bean == null || bean.getPageInfo() == null) {
            hindXListView();
            setRefreshed();
            displayToastGetDataFailure();
            return;
        }
        processResultDataXListView(bean.getDataList(), bean.getPageInfo());
        // The adapter is told to redraw only after the base class has taken in the new page.
        adapter.notifyDataSetChanged();
    }

    /**
     * Required by IBuyDemandView; this screen ignores the data.
     */
    @Override
    public void updateCountrySortView(Map<String, List<CountryBean>> data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only lead beans open the detail screen; any other kind of item at the tapped position is
        // ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BuyDemandListItemDetailBean) {
            Bundle bundle = new Bundle();
            // Only the lead's id is passed to DemandDetailActivity.
            bundle.putLong(DemandDetailActivity.FLAG_DEMAND_DETAIL, ((BuyDemandListItemDetailBean) item).getId());
            Intent intent = new Intent(this, DemandDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_buy_demand_category:
                Bundle bundle = new Bundle();
                // The current category goes along under the same key the result comes back with.
                bundle.putInt(DemandCategoryActivity.MODE, DemandCategoryActivity.MODE_TO_BACK_BUY_LEADS_LIST);
                bundle.putParcelable(REQUEST_CATEGORY_KEY, categoryBean);
                Intent intent = new Intent(this, DemandCategoryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                break;
            case R.id.tv_buy_demand_search:
                // The keyword is trimmed first; a blank keyword shows a toast and leaves the list
                // as it is.
                keyword = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    displayToast(R.string.buy_demand_search_empty);
                    return;
                }
                filtered = false;
                reload();
                break;
            case R.id.tv_buy_demand_filter:
                // Opening the filter panel does not change the query; only reset or confirm
                // reloads the list.
                ll_filter.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_buy_demand_filter_reset:
                // Both pages are cleared, so a later confirm starts from no choices.
                generalFilter.resetGeneralFilter();
                countryFilter.resetCountryRegionFilter();
                filtered = false;
                ll_filter.setVisibility(View.GONE);
                reload();
                break;
            case R.id.bt_buy_demand_filter_confirm:
                // The pages' selections are read only when obtainXListViewData runs during the
                // reload.
                filtered = true;
                ll_filter.setVisibility(View.GONE);
                reload();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == RESULT_OK && data != null) {
            categoryBean = data.getParcelableExtra(REQUEST_CATEGORY_KEY);
            // A picked category switches the screen to category mode and drops any filter. The
            // search row is hidden because mode is no longer search.
            mode = MODE_CATEGORY;
            filtered = false;
            ll_search.setVisibility(View.GONE);
            updateCategoryText();
            reload();
        }
    }

    /**
     * Required by the interface; this screen sets its own adapter in initView.
     */
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
