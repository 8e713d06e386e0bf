/*
 * Lets the user pick one country or several from a list that can be searched and jumped through by
 * letter. `initInfo` and `initInfo2` read the intent: the boot mode, an optional
 * `"logistics_trans"` name array, the select mode, already-picked countries and codes to
 * preselect. `initData` either asks `CountryPresenter` for the list, which comes back through
 * `setListAdapter`, or builds a `CountryListAdapter` straight from the name array. In single mode
 * a row click stores `selectedCountryBean`. In multi mode `onItemChecked` keeps
 * `selectedCountries` in step with the checkboxes. `toBootModeActivityResult` returns whichever
 * applies.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.CountryListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.ClearEditText;
import com.garterex.toafrica.framework.view.SideBar;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.presenter.CountryPresenter;
import com.garterex.toafrica.view.ICountryView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:  国家列表
 */
public class CountryActivity extends BaseActivity<CountryPresenter> implements
        ICountryView,
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        SideBar.OnTouchingLetterChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        CountryListAdapter.OnItemCheckListener {

    /**
     * mode: 单选, 多选
     */
    public static final String EXTRAS_MODE_SELECT = "mode_select";

    /**
     * 初始已经选择的国家
     */
    public static final String EXTRAS_INIT_SELECTED = "init_selected";

    /**
     * 初始已经选择的国家LIST
     */
    public static final String EXTRAS_INIT_SELECTED_LIST = "init_selected_list";

    /**
     * COUNTRY_SELECTED extra name.
     */
    public static final String EXTRAS_COUNTRY_SELECTED = "country_select";

    /**
     * Values read from `EXTRAS_MODE_SELECT`. The apply bar in `initView` and the result type in
     * `toBootModeActivityResult` both branch on them.
     */
    public static final int MODE_SELECTE_SINGLE = 0;
    public static final int MODE_SELECTE_MULTI = 1;

    private static final String TAG = CountryActivity.class.getSimpleName();

    private ListView lv_country;
    private TextView tv_title_name;
    private ImageView iv_title_back, iv_title_right;
    private TextView tv_apply; //提交,多选的时候用

    private List<String> logisticList;
    private String[] logisticListArr;
    private MyBaseAdapter adapter;

    private LinearLayout mLinearLayout;
    private SideBar sideBar;
    private ClearEditText clearEditText;
    private RelativeLayout rl_apply;

    private int checkedItem = -1;

    /**
     * Set only by `onItemClick`. It stays null until a row is clicked, so a single-mode result
     * then carries null.
     */
    CountryBean selectedCountryBean = null;

    private int countryID;

    private boolean isInitSelection; //是否已经初始化选择
    private ArrayList<String> initCountryList; //从其它界面进入标记为已经选择的国家

    @Override
    protected void initInfo() {
        bootModeActivity = getIntent().getStringExtra(
                CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        logisticListArr = getIntent()
                .getStringArrayExtra(
                        "logistics_trans");
        // A non-null `logisticList` makes `initData` skip the presenter and show these names
        // directly. `Arrays.asList` gives a fixed-size list backed by the array.
        if (logisticListArr != null) {
            logisticList = Arrays.asList(logisticListArr);
        }
    }

    /**
     * The initializer only sets the default; `initInfo2` overwrites it from the intent.
     */
    private int selectMode = MODE_SELECTE_SINGLE; //默认单选

    ArrayList<CountryBean> selectedCountries = new ArrayList<>();

    private void initInfo2() {
        // When the extra is absent the mode falls back to single.
        selectMode = getIntent().getExtras().getInt(EXTRAS_MODE_SELECT, MODE_SELECTE_SINGLE);
        selectedCountries = getIntent().getParcelableArrayListExtra(EXTRAS_COUNTRY_SELECTED);
        // Replaced with an empty list so that `setListAdapter` and `onItemChecked` can add and
        // remove without null checks.
        if (selectedCountries == null) {
            selectedCountries = new ArrayList<>();
        }
        isInitSelection = getIntent().getExtras().getBoolean(EXTRAS_INIT_SELECTED, false);
        if (isInitSelection) {
            // Read only when `isInitSelection` is set; `setListAdapter` consumes it once.
            initCountryList = getIntent().getExtras().getStringArrayList(EXTRAS_INIT_SELECTED_LIST);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.country);

        initInfo2();
        
        initTitleView();

        mLinearLayout = (LinearLayout) findViewById(R.id.ll_country_root_view);
        mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        sideBar = (SideBar) findViewById(R.id.sidrbar_country);
        sideBar.setOnTouchingLetterChangedListener(this);
        TextView mDialogLetter = (TextView) findViewById(R.id.dialog_country);
        sideBar.setTextView(mDialogLetter);
        clearEditText = (ClearEditText) findViewById(R.id.filter_edit_country);
        clearEditText.addTextChangedListener(new MyTextWatcher());

        lv_country = (ListView) findViewById(R.id.lv_country);
        lv_country.setCacheColorHint(0);
        lv_country.setOnItemClickListener(this);

        rl_apply = (RelativeLayout) findViewById(R.id.rl_apply);

        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);

        // The apply bar shows only in multi mode. Any other mode value leaves the layout's default
        // visibility.
        if (selectMode == MODE_SELECTE_SINGLE) {
            rl_apply.setVisibility(View.GONE);
        } else if (selectMode == MODE_SELECTE_MULTI) {
            rl_apply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);

        iv_title_back.setOnClickListener(this);

        tv_title_name.setText(R.string.country_title);
        iv_title_right.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        presenter = new CountryPresenter(this, layoutInflater);
        // With no name array the list comes from the presenter. Its adapter arrives later through
        // `setListAdapter`, which also applies the preselection.
        if (logisticList == null) {
            presenter.obtainData(selectMode);
        } else {
            if (logisticList != null) {
                CountryListAdapter adapter = new CountryListAdapter(layoutInflater, logisticList, selectMode);
                this.adapter = adapter;
                this.lv_country.setAdapter(adapter);
            }
        }
    }

    /**
     * Attaches the adapter, then marks rows in two passes. In multi mode it marks rows by id
     * against `selectedCountries`. When `isInitSelection` is set, it marks rows by country code
     * against `initCountryList` and appends those beans to `selectedCountries`.
     */
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        this.adapter = adapter;
        lv_country.setAdapter(adapter);
        // 国家选择 初始化 已经选择的国家
        if (selectMode == MODE_SELECTE_MULTI) {
            if (selectedCountries != null && selectedCountries.size() > 0) {
                initCountryCodeSelected();
            }
        }

        // 初始已经选择
        if (isInitSelection) {
            // The raw `(List)` cast lets `listData` be read as `CountryBean` items. It holds only
            // if every item really is a `CountryBean`.
            List<CountryBean> demandIOIBeans = (List<CountryBean>) (List) this.adapter.listData;
            for (CountryBean bean : demandIOIBeans) {
                for (String code : initCountryList) {
                    if (bean.getCountryCode().equals(code)) {
                        bean.setSelected(true);
                        if (selectedCountries != null) {
                            selectedCountries.add(bean);
                        }
                        // Stops at the first matching code, so each bean is added at most once in
                        // this pass.
                        break;
                    }
                }
            }

            this.adapter.notifyDataSetChanged();
            // Cleared so that a later `setListAdapter` call does not mark and append the same
            // beans again.
            isInitSelection = false;
        }

    }

    /**
     * Matches rows by `getId()` value rather than by reference, because the beans passed in the
     * intent are not the objects held in the adapter's list.
     */
    private void initCountryCodeSelected() {
        List<CountryBean> countryBeens = (List<CountryBean>) (List) adapter.listData;
        for (CountryBean bean : countryBeens) {
            for (CountryBean selectedCountry : selectedCountries) {
                if (bean.getId() == selectedCountry.getId()) {
                    bean.setSelected(true);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Looks the row up through the adapter currently attached to the list, which `filterData`
        // may have narrowed.
        MyBaseAdapter adapter = (MyBaseAdapter) lv_country.getAdapter();
        selectedCountryBean = (CountryBean) adapter.getItem(position);
        // Unless the boot mode is normal, a click closes the screen at once, so the result
        // reflects the row just clicked.
        if (!isBootModeNormal()) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_title_right:
                edit.putString(CommonConstants.SP_COUNTRY_CODE, selectedCountryBean.getCountryCode());
                edit.putString(CommonConstants.SP_COUNTRY_NAME, selectedCountryBean.getRegionNameEn());
                edit.putInt(CommonConstants.SP_COUNTRY_ID, selectedCountryBean.getId());
                edit.commit();
                titleBack();
                break;
            // In multi mode the picks are already in `selectedCountries`, so confirming only has
            // to leave the screen.
            case R.id.tv_apply:
                titleBack();
                break;
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        // Reuses the launching intent as the result, so its original extras go back to the caller
        // alongside `RESULT_KEY`.
        Intent intent = getIntent();
        if (selectMode == MODE_SELECTE_SINGLE) {
            intent.putExtra(CommonConstants.RESULT_KEY, selectedCountryBean);
        } else if (selectMode == MODE_SELECTE_MULTI) {
            intent.putParcelableArrayListExtra(CommonConstants.RESULT_KEY, selectedCountries);
        }

        setResult(CommonConstants.RESULT_CODE_COUNTRY, intent);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        CountryListAdapter adapter = (CountryListAdapter) lv_country.getAdapter();
        // Ignores letter touches before an adapter is attached or while its data is empty.
        if (adapter == null || adapter.listData == null || adapter.listData.size() <= 0) {
            return;
        }
        // Only the first character of the touched letter is used. `-1` means no country falls
        // under it, and the list then stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            lv_country.setSelection(position);
        }
    }

    /**
     * Filters the country list by English names starting with the given text.
     */
    public void filterData(String filterStr) {
        List<CountryBean> filterDataList = new ArrayList();//过滤数据集
        CountryListAdapter adapter = (CountryListAdapter) lv_country.getAdapter();
        // Always filters the presenter's full list rather than the adapter's current data, so
        // deleting characters widens the result again.
        List<CountryBean> countryBeens = presenter.getDataBeen();
        if (TextUtils.isEmpty(filterStr)) {
            filterDataList = countryBeens;
        } else {
            filterDataList.clear();
            for (CountryBean countryBean : countryBeens) {
                String nameEN = countryBean.getRegionNameEn();
                if (nameEN.toLowerCase().indexOf(filterStr.toLowerCase()) != -1) {
                    // Keeps names that start with the text, ignoring case. For "ke", that means
                    // names starting with "ke", "Ke" or "KE".
                    if (nameEN.toLowerCase().startsWith(filterStr.toLowerCase())) {
                        filterDataList.add(countryBean);
                    }

                }
            }
        }
        // When nothing matches, the full list is shown instead of an empty one. For example,
        // typing "zz" with no country starting that way still lists every country.
        if (filterDataList.size() == 0) {
            // The adapter is given the presenter's list object itself rather than a copy.
            adapter.listData = countryBeens;
        } else {
            adapter.listData = filterDataList;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters on every text change through `onTextChanged`; the other two callbacks do nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterData(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onGlobalLayout() {
        // Height difference in pixels between the root view and this layout. Above 100 it is taken
        // to mean the soft keyboard is open. For example, a root of 1920 and a layout of 1200
        // gives 720, so the side bar is hidden. `INVISIBLE` keeps the bar's space, so the list
        // does not shift.
        int heightDiff = mLinearLayout.getRootView().getHeight() - mLinearLayout.getHeight();
        if (heightDiff > 100) {
            // 软键盘已弹出
            sideBar.setVisibility(View.INVISIBLE);
        } else {
            // 软键盘未弹出
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by `CountryListAdapter` when a row's checkbox changes. A check appends the bean. An
     * uncheck removes the first element that `equals` it.
     */
    @Override
    public void onItemChecked(View view, int position, boolean isChecked) {
        CountryBean bean = (CountryBean) ((CountryListAdapter) lv_country.getAdapter()).getItem(position);
        if (isChecked) {
            selectedCountries.add(bean);
            Log.d(TAG, "add position : " + position + " --- select : " + isChecked + " --- " + (bean).getRegionNameEn() + " __ " + selectedCountries);
        } else {
            selectedCountries.remove(bean);
            Log.d(TAG, "remove position : " + position + " --- select : " + isChecked + " --- " + (bean).getRegionNameEn() + " __ " + selectedCountries);
        }
    }
}
