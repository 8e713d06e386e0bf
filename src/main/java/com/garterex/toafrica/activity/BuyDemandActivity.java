package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyingDemandListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.presenter.BuyDemandPresenter;
import com.garterex.toafrica.view.IBuyDemandView;

import java.util.List;
import java.util.Map;

/**
 * Buying leads list: all leads, the leads of one category (mode 1, category from
 * DemandCategoryActivity) or the leads matching a product name (mode 2, search field).
 */
public class BuyDemandActivity extends BaseActivity<BuyDemandPresenter> implements IBuyDemandView {

    public static final String MODE = "mode";
    public static final int MODE_CATEGORY = 1;
    public static final int MODE_SEARCH = 2;

    private static final String REQUEST_CATEGORY_KEY = "com.garterex.toafrica.activity.request_category_key";
    private static final int REQUEST_CODE_CATEGORY = 3001;

    private int mode;
    private DemandCategoryBean categoryBean;
    private String keyword;

    private TextView tv_category;
    private View ll_search;
    private EditText et_search;
    private BuyingDemandListAdapter adapter;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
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
        ll_search.setVisibility(mode == MODE_SEARCH ? View.VISIBLE : View.GONE);
        updateCategoryText();
        initXListView();
        adapter = new BuyingDemandListAdapter(layoutInflater, listXListViewData);
        xListView.setAdapter(adapter);
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.buy_demand_title);
    }

    @Override
    protected void initData() {
        presenter = new BuyDemandPresenter(this, layoutInflater);
        if (mode != MODE_SEARCH) {
            obtainXListViewData();
        }
    }

    private void updateCategoryText() {
        if (categoryBean != null && mode == MODE_CATEGORY) {
            tv_category.setText(categoryBean.getCategoryNameEn());
        } else {
            tv_category.setText(R.string.buy_demand_all_categories);
        }
    }

    @Override
    protected void obtainXListViewData() {
        super.obtainXListViewData();
        if (mode == MODE_SEARCH) {
            presenter.getBuyDemandListDataBySearch(pageIndex, pageSize, keyword);
        } else if (mode == MODE_CATEGORY && categoryBean != null) {
            presenter.getBuyDemandListDataByCategory(pageIndex, pageSize, categoryBean.getId());
        } else {
            presenter.getBuyDemandListDataByCategory(pageIndex, pageSize, -1);
        }
    }

    private void reload() {
        setRefreshing();
        listXListViewData.clear();
        initPageIndex();
        obtainXListViewData();
    }

    @Override
    public void updateListResult(ParseMultiBuyDemandListItemBean bean) {
        if (bean == null || bean.getPageInfo() == null) {
            hindXListView();
            setRefreshed();
            displayToastGetDataFailure();
            return;
        }
        processResultDataXListView(bean.getDataList(), bean.getPageInfo());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateCountrySortView(Map<String, List<CountryBean>> data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BuyDemandListItemDetailBean) {
            Bundle bundle = new Bundle();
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
                bundle.putInt(DemandCategoryActivity.MODE, DemandCategoryActivity.MODE_TO_BACK_BUY_LEADS_LIST);
                bundle.putParcelable(REQUEST_CATEGORY_KEY, categoryBean);
                Intent intent = new Intent(this, DemandCategoryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                break;
            case R.id.tv_buy_demand_search:
                keyword = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    displayToast(R.string.buy_demand_search_empty);
                    return;
                }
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
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == RESULT_OK && data != null) {
            categoryBean = data.getParcelableExtra(REQUEST_CATEGORY_KEY);
            mode = MODE_CATEGORY;
            ll_search.setVisibility(View.GONE);
            updateCategoryText();
            reload();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
