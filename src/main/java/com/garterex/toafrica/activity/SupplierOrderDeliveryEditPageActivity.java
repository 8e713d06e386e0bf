/*
 * Edits the delivery terms of a supplier order: a trade term picked from a popup list, plus either
 * an exact shipping date or a number of days after payment, chosen with a radio group. initInfo
 * copies any starting values from the intent extras into fields, and initView wires the widgets
 * and sets the initial mode. initData creates the presenter, shows the starting values and asks
 * the presenter for the trade-term list, which comes back through initPopupWindow2. User actions
 * write straight into the same fields, onSave validates them, and toBootModeActivityResult packs
 * them into the result intent with a flag telling the caller whether the page closed by saving or
 * by backing out.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.framework.view.ListPopupWindow2;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.presenter.SupplierOrderDeliveryEditPresenter;
import com.garterex.toafrica.view.ISupplierOrderDeliveryEditView;

import java.util.Calendar;
import java.util.List;

public class SupplierOrderDeliveryEditPageActivity extends BaseFragmentActivity<SupplierOrderDeliveryEditPresenter>
        implements ISupplierOrderDeliveryEditView, RadioGroup.OnCheckedChangeListener, DateSelectDialog.OnDateOptionListener {

    /**
     * Extra keys shared with the calling screen; when BUNDLE_KEY_HAS_NO_VALUE is true the other
     * value keys are not read and the page starts empty.
     */
    public static String BUNDLE_KEY_HAS_NO_VALUE = "has_No_Initial_Value";
    public static String BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE = "is_expected_shipping_date";
    public static String BUNDLE_KEY_TRADE_TERMS = "trade_terms";
    public static String BUNDLE_KEY_EXPECTED_SHIPPING_DATE = "expected_shipping_date";
    public static String BUNDLE_KEY_DAY_AFTER_PAYMENT = "day_after_payment";
    public static String BUNDLE_KEY_TRADE_TERMS_TYPE = "trade_terms_type";
    public static String BUNDLE_KEY_IS_RETURN_WITH_SAVE = "is_return_with_save";
    private LogUtils logUtils = LogUtils.newInstance("SupplierOrderDeliveryEditPageActivity");

    /**
     * Set to true only by onSave after validation passes; onBack resets it to false, and it is
     * returned under RESULT_KEY_5.
     */
    private boolean isReturnWithSave = false;
    private boolean hasNoInitialValue = false;

    @Override
    protected void initInfo() {
        // getExtras returns null when the intent carries no extras, so callers must always pass at
        // least this bundle.
        Bundle bundle = getIntent().getExtras();
        hasNoInitialValue = bundle.getBoolean(BUNDLE_KEY_HAS_NO_VALUE);

        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);

        // getBoolean and getInt give false and 0 for missing keys, so a caller that sends values
        // must send all of them; missing strings stay null.
        if (!hasNoInitialValue) {
            isExactShippingDate = bundle.getBoolean(BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE);
            tradeTerms = bundle.getString(BUNDLE_KEY_TRADE_TERMS);
            tradeTermsType = bundle.getInt(BUNDLE_KEY_TRADE_TERMS_TYPE);
            expctedShippingDate = bundle.getString(BUNDLE_KEY_EXPECTED_SHIPPING_DATE);
            dayAfterPayment = bundle.getString(BUNDLE_KEY_DAY_AFTER_PAYMENT);
        }
    }

    TextView mTvTitleName;
    @Override
    protected void initTitleView() {
        // mTvTitleName is looked up in initView, so this must run after that lookup, as initView
        // does.
        mTvTitleName.setText("Modify Delivery");

        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    TextView mTvTradeTerms;
    RadioGroup mRgExpectedShippingDate;
    RadioButton mRbExpectedDate;
    RadioButton mRbDayAfterPayment;
    TextView mTvExactShippingDate;
    EditText mEtExactDayAfterPayment;
    /**
     * Current editing state: these fields start from the extras and are changed by the pickers and
     * the text watcher. toBootModeActivityResult returns these fields, not the widget text.
     */
    private boolean isExactShippingDate;
    private String tradeTerms;
    private int tradeTermsType;
    private String expctedShippingDate;
    private String tradeTermsReturn;
    private String expctedShippingDateReturn;
    private boolean isExactShippingDateReturn;
    private String dayAfterPayment;
    private String dayAfterPaymentReturn;
    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.supplier_received_order_delivery_edit_activity);

        mTvTitleName = findViewById(R.id.tv_title_name);

        mTvTradeTerms = findViewById(R.id.tv_trade_terms);
        mTvTradeTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectTradeTerm();
            }
        });

        mRgExpectedShippingDate = findViewById(R.id.rg_expected_shipping_date);
        mRbExpectedDate = findViewById(R.id.rb_exact_shipping_date);
        mRbDayAfterPayment = findViewById(R.id.rb_after_payment);
        mTvExactShippingDate = findViewById(R.id.tv_exact_shipping_date_pick);
        mTvExactShippingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectExpectedShippingDate();
            }
        });
        mEtExactDayAfterPayment = findViewById(R.id.et_day_after_payment);

        TextView tvSave = findViewById(R.id.tv_payment_edit_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });

        initTitleView();

        // Registered before the initial check below, so that setChecked on the days-after-payment
        // button reaches onCheckedChanged.
        mRgExpectedShippingDate.setOnCheckedChangeListener(this);
        // A stored days-after-payment mode checks its button, which runs the handler. Otherwise
        // the handler is called directly with a null group; it changes nothing unless the
        // matching radio button is already checked, so this relies on the layout's initial check.
        if (!hasNoInitialValue && !isExactShippingDate) {
            mRbDayAfterPayment.setChecked(true);
        } else {
            onCheckedChanged(null, R.id.rb_exact_shipping_date);
        }

        // Built once and reused; each opening resets it to the current time in
        // onSelectExpectedShippingDate.
        dateSelectDialog = DateSelectDialog.newInstance(this);
        dateSelectDialog.setOptionListener(this);

        mEtExactDayAfterPayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field keeps the last non-empty value in
                // dayAfterPayment. checkDeliveryEdit reads the field text instead, so an empty
                // field still fails validation.
                if (!TextUtils.isEmpty(s.toString())) {
                    onSelectExpectedDayAfterPayment(s.toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderDeliveryEditPresenter(this, layoutInflater);

        // Needs the views from initView. Setting the day text fires the watcher, which copies the
        // same value back into dayAfterPayment.
        if (!hasNoInitialValue) {
            initDeliveryData();
        }
        // The reply arrives through initPopupWindow2 or onFailToGetTradeTermList; until then the
        // trade-term popup does not exist.
        presenter.getTradeTermData();
    }

    public void initDeliveryData() {
        mTvTradeTerms.setText(tradeTerms);

        if (isExactShippingDate) {
            mTvExactShippingDate.setText(expctedShippingDate);
        } else {
            mEtExactDayAfterPayment.setText(dayAfterPayment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_exact_shipping_date:
                if (mRbExpectedDate.isChecked()) {
                    mTvExactShippingDate.setEnabled(true);
                    mEtExactDayAfterPayment.setEnabled(false);
                    isExactShippingDate = true;
                }
                break;
            case R.id.rb_after_payment:
                if (mRbDayAfterPayment.isChecked()) {
                    mTvExactShippingDate.setEnabled(false);
                    mEtExactDayAfterPayment.setEnabled(true);
                    isExactShippingDate = false;
                }
                break;
        }
    }

    private ListPopupWindow2 pw_termsTypes;
    @Override
    public void initPopupWindow(List<String> shipTermsType) {
        logUtils.logD("initPopupWindow : " + shipTermsType.toString());
    }

    @Override
    public void initPopupWindow2(List<Object> shipTermsType) {
        logUtils.logD("initPopupWindow : " + shipTermsType.toString());

        // The popup drops down from the trade-term label at half the screen width, and its height
        // wraps the list.
        pw_termsTypes = new ListPopupWindow2(mTvTradeTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 2
                , WindowManager.LayoutParams.WRAP_CONTENT, shipTermsType) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, View listView, int position, long id) {
                // Items are cast to ShipTermsTypeBean, so the presenter must supply only that
                // type. The name goes to both the label and tradeTerms, and the id goes to
                // tradeTermsType.
                ShipTermsTypeBean unitBean = (ShipTermsTypeBean) shipTermsType.get(position);

                mTvTradeTerms.setText(unitBean.getItemName());
                tradeTerms = unitBean.getItemName();
                tradeTermsType = unitBean.getId();
            }
        };
    }

    @Override
    public void onFailToGetTradeTermList(String message, Exception exc) {
        logUtils.logD("onFailToGetTradeTermList : " + exc.getMessage());
    }

    /**
     * Acts as a toggle: tapping the anchor while the popup is open closes it instead of showing it
     * again.
     */
    private void showPopupwindow(PopupWindow mPopupWindow, View showView, int x, int y) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(showView, x, y);
        }
    }

    @Override
    public void onSelectTradeTerm() {
        // Taps do nothing before the trade-term list has loaded, or after loading has failed.
        if (pw_termsTypes != null) {
            showPopupwindow(pw_termsTypes, mTvTradeTerms, 0, 0);
        }
    }

    private DateSelectDialog dateSelectDialog;
    @Override
    public void onSelectExpectedShippingDate() {
        // Opens the picker at the current time every time, not at a date picked earlier.
        Calendar cal = Calendar.getInstance();

        dateSelectDialog.initDate(cal);
        dateSelectDialog.show();
    }

    @Override
    public void onSelectedOption(int year, int monthOfYear, int dayOfMonth, final String dateInfo) {
        // The numbers are joined with slashes and no zero padding, so single-digit month or day
        // values give short parts such as "/5/".
        String strDate = year + "/" + monthOfYear + "/" + dayOfMonth;

        mTvExactShippingDate.setText(strDate);
        expctedShippingDate = strDate;
    }

    @Override
    public void onCancelOption() {}

    @Override
    public void onSelectExpectedDayAfterPayment(String dayAfterPayment) {
        this.dayAfterPayment = dayAfterPayment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
        // Marks the exit as a cancel so the caller can discard the edits, even though the fields
        // are still returned.
        isReturnWithSave = false;
        onBackPressed();
    }

    public boolean checkDeliveryEdit() {
        // With no starting values, a trade term the user never picked falls back to the
        // presenter's shipTermsTypeBean, if it has one. The label check below still reads the text
        // view, which this step does not fill.
        if (hasNoInitialValue && presenter.shipTermsTypeBean != null && tradeTerms == null) {
            tradeTerms = presenter.shipTermsTypeBean.getItemName();
            tradeTermsType = presenter.shipTermsTypeBean.getId();
        }

        // Checks run in order and stop at the first failure; only the input of the checked radio
        // button is required.
        if (TextUtils.isEmpty(mTvTradeTerms.getText().toString())) {
            displayToast("Please select trade term.");
            return false;

        } else if (mRbExpectedDate.isChecked() && TextUtils.isEmpty(mTvExactShippingDate.getText().toString())) {
            displayToast("Please select expected shipping date.");
            return false;

        } else if (mRbDayAfterPayment.isChecked() && TextUtils.isEmpty(mEtExactDayAfterPayment.getText().toString())) {
            displayToast("Please select expected shipping date.");
            return false;
        }

        return true;
    }

    @Override
    public void onSave() {
        // A failed check shows its own specific toast, and then this general one.
        if (checkDeliveryEdit()) {
            isReturnWithSave = true;
            // isReturnWithSave is set first so the result built while leaving reports a save.
            onBackPressed();
        } else {
            displayToast("Please fill out information");
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();

        // The launching intent is reused as the result, so its original extras go back merged with
        // the keys added below.
        Intent resultIntent = getIntent();
        Bundle bundle = new Bundle();

        // Keys: RESULT_KEY trade-term name, RESULT_KEY_2 mode, RESULT_KEY_3 date, RESULT_KEY_4
        // days after payment, RESULT_KEY_5 save flag, RESULT_KEY_6 trade-term id as text, so id 3
        // is sent as "3".
        bundle.putString(CommonConstants.RESULT_KEY, tradeTerms);
        bundle.putBoolean(CommonConstants.RESULT_KEY_2, isExactShippingDate);
        bundle.putString(CommonConstants.RESULT_KEY_3, expctedShippingDate);
        bundle.putString(CommonConstants.RESULT_KEY_4, dayAfterPayment);
        bundle.putBoolean(CommonConstants.RESULT_KEY_5, isReturnWithSave);
        bundle.putString(CommonConstants.RESULT_KEY_6, tradeTermsType + "");

        resultIntent.putExtras(bundle);

        setResult(CommonConstants.RESULT_CODE_DELIVERY, resultIntent);
    }

    @Override
    public void loginResult(Object result) {}

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {}

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {

    }
}
