/*
 * Lets the user pick a buy-demand category from the level-3 list, with an "all categories" row (id
 * -1) placed on top. `initInfo` reads the mode and, in back mode, the category chosen before.
 * `initData` asks `DemandCateforyPresenter` for categories, which arrive in `updateCategoryData`
 * keyed by the `CATEGORY_LEVEL_*` constants. A row click changes `currentCategoryBean` and the
 * highlighted id. Confirm then either opens `BuyDemandActivity` or returns the category as the
 * result, depending on the mode.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.DemandCategoryAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.presenter.DemandCateforyPresenter;
import com.garterex.toafrica.view.IDemandCategoryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DemandCategoryActivity extends BaseActivity<DemandCateforyPresenter> implements IDemandCategoryView, View.OnClickListener {

    private ImageView iv_back, iv_allCategory;
    private CheckBox cb_confirm;
    private ListView lv_category;
	
	private DemandCategoryAdapter adapter;

	private static final String TAG = DemandCategoryActivity.class.getSimpleName();

	/**
	 * Taken from the `MODE` extra. `getInt` yields 0, i.e. `MODE_TO_NEW_BUY_LEADS_LIST`, when the
	 * extra is missing.
	 */
	private int mode ;

    public static final int MODE_TO_NEW_BUY_LEADS_LIST = 0;
    public static final int MODE_TO_BACK_BUY_LEADS_LIST = 1;

	public static final String MODE = "mode";


	public static final String CATEGORY_LEVEL_1 = "category_level_1";
	public static final String CATEGORY_LEVEL_2 = "category_level_2";
	public static final String CATEGORY_LEVEL_3 = "category_level_3";

	private List<DemandCategoryBean> level1Categories = new ArrayList<>();
	private List<DemandCategoryBean> level2Categories = new ArrayList<>();
	private List<DemandCategoryBean> level3Categories = new ArrayList<>();

	/**
	 * Id -1 stands for the "all categories" row added in `updateCategoryData`.
	 */
	private DemandCategoryBean currentCategoryBean;

    @Override
    protected void initInfo() {
        // The id -1 placeholder matches the "all categories" row, so that row is highlighted when
        // no earlier choice is passed in.
        if (currentCategoryBean == null) {
			currentCategoryBean = new DemandCategoryBean();
			currentCategoryBean.setId(-1);
        }
		Bundle bundle = this.getIntent().getExtras();
		mode = bundle.getInt(MODE);

		if (mode == MODE_TO_BACK_BUY_LEADS_LIST) {
			// The same key is used when handing the category back or on, so caller and screen
			// exchange it under one name.
			DemandCategoryBean categoryBean = (DemandCategoryBean) bundle.getParcelable("com.garterex.toafrica.activity.request_category_key");
			if (categoryBean!= null) {
				currentCategoryBean = categoryBean;
				Log.d(TAG ,"==dfsdf===> " +  currentCategoryBean.toString());
			}
		}
    }

    @Override
    protected void initView() {
        setContentView(R.layout.demand_category);

        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);

        cb_confirm = (CheckBox) findViewById(R.id.cb_title_right);
		cb_confirm.setText(R.string.demand_detail_category_confirm);
		cb_confirm.setTextColor(getResources().getColor(R.color.text_background_color));
        cb_confirm.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText(R.string.demand_category_title);
        
        lv_category = (ListView) findViewById(R.id.lv_category);
		// Clicks reach this class's `onItemClick` override, which calls the superclass first.
		lv_category.setOnItemClickListener(this);
    }

	@Override
	protected void initTitleView() {

	}

    @Override
    protected void initData() {
        presenter = new DemandCateforyPresenter(this, layoutInflater);
		presenter.initCategoryData();

    }

	@Override
	public void updateCategoryData(Map<String, List<DemandCategoryBean>> categoryBeensMap) {

		// A level missing from the map becomes an empty list, so the insert below and the adapter
		// never see null.
		level1Categories = categoryBeensMap.get(CATEGORY_LEVEL_1);
		if (level1Categories == null) {
			level1Categories = new ArrayList<>();
		}

		level2Categories = categoryBeensMap.get(CATEGORY_LEVEL_2);
		if (level2Categories == null) {
			level2Categories = new ArrayList<>();
		}

		level3Categories = categoryBeensMap.get(CATEGORY_LEVEL_3);
		if (level3Categories == null) {
			level3Categories = new ArrayList<>();
		}

		//全部品类
		DemandCategoryBean firstCategory = new DemandCategoryBean();
		firstCategory.setCategoryNameEn(StringUtils.getResourceString(R.string.demand_category_type));
		firstCategory.setId(-1);

		// Inserting at index 0 changes the list taken from the map and shifts every presenter
		// entry down by one. `onItemClick` indexes this same list, so positions still match rows.
		level3Categories.add(0, firstCategory);

		// The adapter receives the current id to decide which row is highlighted.
		adapter = new DemandCategoryAdapter(layoutInflater, level3Categories, currentCategoryBean.getId());
		lv_category.setAdapter(adapter);

	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {

	}

	public void notifyCatagoryData(int currentId ) {
		adapter.setCurrentId(currentId);
		adapter.notifyDataSetChanged();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
				setResult(RESULT_CANCELED);
                finish();
                break;
                
            case R.id.cb_title_right:
				// Without a matching mode, confirm just closes the screen and sets no result.
				switch (mode) {
					case MODE_TO_BACK_BUY_LEADS_LIST ://返回到BUY_LEADS_LIST界面
						backToDemandListActivity();
						break;
					case MODE_TO_NEW_BUY_LEADS_LIST :
						newToDemandListActivity();
						break;
					default:
						finish();
						break;
				}
                break;

        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back always reports `RESULT_CANCELED`, dropping any row picked but not confirmed.
		setResult(RESULT_CANCELED);
		finish();

		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The position indexes `level3Categories` directly, where 0 is the "all categories" row.
		currentCategoryBean = level3Categories.get(position);
		notifyCatagoryData(currentCategoryBean.getId());
	}

	/**
	 * Starts `BuyDemandActivity` with the chosen category, then finishes this screen so it is
	 * removed from the back stack.
	 */
	private void newToDemandListActivity(){
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.garterex.toafrica.activity.request_category_key", currentCategoryBean);
		bundle.putInt(BuyDemandActivity.MODE, 1);
		Intent intent = new Intent(this, BuyDemandActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the chosen category with `RESULT_OK` to the activity that started this screen for a
	 * result.
	 */
	private void backToDemandListActivity() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.garterex.toafrica.activity.request_category_key", currentCategoryBean);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
