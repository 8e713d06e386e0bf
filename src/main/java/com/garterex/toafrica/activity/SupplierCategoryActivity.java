/*
 * Shows one selectable list for three uses chosen by intent extras: categories fetched through the
 * presenter when flag is 1, categories passed in for flag 2, or a list of transport or pick-up
 * ways passed as a string array. Tapping a row highlights it and saves its position to preferences
 * under a key for that kind of list. The tap then returns the chosen category id (flag 2), opens
 * the supplier's product list for it (flag 1), or keeps the chosen way text, and finally calls
 * titleBack. toBootModeActivityResult hands that kept text back to the caller.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierCategoryAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.presenter.SupplierCategoryPresenter;
import com.garterex.toafrica.view.ISupplierCategoryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View partition load activities
 * <p/>
 * <li> There are three different load levels,and the request param {@link #flag}
 */
public class SupplierCategoryActivity extends BaseActivity<SupplierCategoryPresenter> implements View.OnClickListener,
        ISupplierCategoryView {

    private ListView categoryListView;

    private ImageView backImage;

    private SupplierCategoryAdapter adapter;

    /**
     * Taken from the "flag" extra, defaulting to -1. Value 1 loads categories through the
     * presenter, 2 shows passed-in categories and returns a choice, and 3 marks a ways list as
     * pick-up ways.
     */
    private int flag;

    /**
     * Result code sent together with the chosen category id when flag is 2.
     */
    private static final int resultCode = 1;

    public static final String CARTID = "cartId";

    private long supplierId;

    private String target = "product";// Need to assign a value according

    private ArrayList<SupplierCategoryBeen> categoryData;

    /**
     * Set only when the logistics_transportway extra is present. Being non-null is what marks this
     * screen as a ways list for the title, the adapter and the tap handling.
     */
    private List<String> logisticList;
    private String[] logisticListArr;

    /**
     * Position -1, given to the adapter for flag 1 before any row has been chosen.
     */
    private int unSelect = -1;

    // Preference keys for the saved selected positions
    public static final String SELECT_LOGISTIC_CATEGORY_POSITION = "select_logistic_category_position";
    public static final String SELECT_PICKUP_CATEGORY_POSITION = "select_pickup_category_position";
    public static final String SELECT_SUPPLIER_CATEGORY_POSITION = "select_supplier_category_position";

    /**
     * Text of the tapped way. It stays null if no ways row was tapped and is returned that way by
     * toBootModeActivityResult.
     */
    private String selectedWays = null;

    @Override
    protected void initInfo() {
        Intent intent = getIntent();
        bootModeActivity = intent.getStringExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        categoryData = intent.getParcelableArrayListExtra("categoryData");
        // This local array shadows the field, and the field is assigned only when the extra
        // exists.
        String[] logisticListArr = intent.getStringArrayExtra("logistics_transportway");
        if (logisticListArr != null) {
            logisticList = Arrays.asList(logisticListArr);
            this.logisticListArr = logisticListArr;
        }
        flag = intent.getIntExtra("flag", -1);
        supplierId = intent.getLongExtra("supplierId", -1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.supplier_category_activity);
        initTitleView();
        initSharedPreferences();
        categoryListView = (ListView) findViewById(R.id.lv_supplier_category);
        categoryListView.setCacheColorHint(0);
        categoryListView.setSelector(android.R.color.transparent);
        categoryListView.setFadingEdgeLength(0);
        // For flag 1 the list is filled later by categoryListResult; flag 2 or a ways list can be
        // shown right away.
        if (flag == 2 || logisticList != null) {
            setCategoryListAdapter();
        }
    }

    private void setCategoryListAdapter() {
        // Categories take precedence, and a ways list is used only when categoryData is null or
        // empty. With neither, no adapter is set and taps have no effect.
        if (categoryData != null && categoryData.size() > 0) {
            adapter = new SupplierCategoryAdapter(layoutInflater, categoryData, this, flag);
            if (flag == 1) {
                adapter.setPosition(unSelect);
            }
            categoryListView.setAdapter(adapter);
            categoryListView.setOnItemClickListener(this);
        } else if (logisticList != null && logisticList.size() > 0) {
            adapter = new SupplierCategoryAdapter(layoutInflater, logisticList, this, flag);
            categoryListView.setAdapter(adapter);
            categoryListView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initTitleView() {
        backImage = (ImageView) findViewById(R.id.iv_title_back);
        backImage.setOnClickListener(this);
        TextView titleContent = (TextView) findViewById(R.id.tv_title_name);
        titleContent.setText(getResources().getString(R.string.supplier_catogrier));
        // Depends on extras already read into logisticList and flag. A ways list gets a fixed
        // title, Pick-Up Ways for flag 3 and Transport Ways otherwise; every other screen keeps
        // the category title.
        if (logisticList != null && flag != 3) {
            titleContent.setText("Transport Ways");
        } else if (logisticList != null && flag == 3) {
            titleContent.setText("Pick-Up Ways");
        }
    }

    @Override
    protected void initData() {
        if (flag == 1) {
            presenter = new SupplierCategoryPresenter(this, layoutInflater);
            // Called only for flag 1, with fixed arguments. The response arrives in
            // categoryListResult, which builds the list.
            presenter.obtainData("", 1, 20, "keywords", supplierId, target);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lv_supplier_category:// listview
                adapter.setPosition(position);
                // A logistic list stores its position under the logistic key, or the pick-up key
                // for flag 3, and keeps the chosen text for toBootModeActivityResult. Otherwise
                // the position goes under the supplier key.
                if (logisticList != null && flag != 3) {
                    edit.putInt(SELECT_LOGISTIC_CATEGORY_POSITION, position);
                    selectedWays = logisticList.get(position);
                } else if (logisticList != null && flag == 3) {
                    edit.putInt(SELECT_PICKUP_CATEGORY_POSITION, position);
                    selectedWays = logisticList.get(position);
                } else {
                    edit.putInt(SELECT_SUPPLIER_CATEGORY_POSITION, position);
                }

                // commit writes synchronously, so the saved position is stored before the screen
                // moves on.
                edit.commit();
                adapter.notifyDataSetInvalidated();
                // Example: with flag 2 and the third row tapped, the id of categoryData.get(2) is
                // returned under CARTID with result code 1.
                if (flag == 2) {
                    Intent intent2 = new Intent();
                    intent2.putExtra(CARTID, categoryData.get(position).getId());
                    setResult(resultCode, intent2);
                }
                if (flag == 1) {
                    // For flag 1, the tap opens the product list for the tapped category and this
                    // supplierId instead of returning a result.
                    Intent intent1 = new Intent(this, SupplierProductListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(CARTID, categoryData.get(position).getId());
                    bundle.putLong("supplierId", supplierId);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                }
                // Every tap on this list ends with titleBack, whatever the flag, just as the back
                // icon does.
                titleBack();

                break;
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.RESULT_KEY, selectedWays);
        intent.putExtras(bundle);
        setResult(9992, intent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void categoryListResult(ArrayList<SupplierCategoryBeen> beans) {
        // Replaces any earlier data. If the reply is empty and there is no ways list,
        // setCategoryListAdapter sets no new adapter.
        categoryData = beans;
        setCategoryListAdapter();
    }
}
