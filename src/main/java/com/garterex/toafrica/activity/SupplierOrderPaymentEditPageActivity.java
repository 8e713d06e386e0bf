/*
 * Edits an order's initial payment amount and its set of payment methods. The current values
 * arrive as intent extras in initInfo. The presenter's payment types become one CheckBox each in
 * mLlPaymentMethods, and in the bean-based variant a trailing EditText is added for a free-text
 * other method. initPayEditInfo2 then pre-checks boxes whose item value is in the stored value
 * list. On save, checkEditPayInfo rebuilds the method strings from the container through the
 * presenter and validates them. toBootModeActivityResult then packs the values, plus whether the
 * user saved, into the result with RESULT_CODE_PAYMENT.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.presenter.SupplierOrderPaymentEditPresenter;
import com.garterex.toafrica.view.ISupplierOrderPaymentEditView;

import java.util.List;

public class SupplierOrderPaymentEditPageActivity extends BaseFragmentActivity<SupplierOrderPaymentEditPresenter> implements ISupplierOrderPaymentEditView, CompoundButton.OnCheckedChangeListener{


    private LogUtils logUtils = LogUtils.newInstance(SupplierOrderPaymentEditPageActivity.class.getSimpleName());

    /**
     * Extra keys that the launching screen uses to pass the current amount, method names, method
     * values and other-method text.
     */
    public static final String BUNDLE_KEY_INIT_PAYMENT = "init_payment";
    public static final String BUNDLE_KEY_PAYMENT_METHOD = "payment_method";// payment value;
    public static final String BUNDLE_KEY_PAYMENT_METHOD_VALUES = "payment_method_values"; // payment id value
    public static final String BUNDLE_KEY_PAYMENT_METHOD_OTHER = "payment_method_other";// other payment

    TextView mTvTitleName;
    protected EditText mEtInitPayment;
    protected LinearLayout mLlPaymentMethods;

    private String initPayment;
    private String paymentMethod;
    private String paymentMethodValues;
    private String otherPaymentMethod;
    @Deprecated
    private List<String> paymentMethods; // not use
    private List<String> paymentMethodValueList; // payment id list
    private List<PaymentTypeBean> paymentMethodsBeans; //payment structured info list


    /**
     * Set to false by onBack and true by onSave. It is returned as RESULT_KEY_3 so the caller can
     * tell a save from a plain back.
     */
    private boolean isReturnWithSave;
    /**
     * This field and the next are assigned only in checkEditPayInfo, so they stay null if the user
     * leaves without trying to save.
     */
    private String paymentMethodReturn;
    private String paymentMethodValuesReturn;


    @Override
    protected void initInfo() {
        Bundle mBundle = getIntent().getExtras();
        // getString returns null for missing keys, and the TextUtils.isEmpty checks later treat
        // null as empty.
        bootModeActivity = mBundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        initPayment = mBundle.getString(BUNDLE_KEY_INIT_PAYMENT);
        paymentMethod = mBundle.getString(BUNDLE_KEY_PAYMENT_METHOD);
        paymentMethodValues = mBundle.getString(BUNDLE_KEY_PAYMENT_METHOD_VALUES);
        otherPaymentMethod = mBundle.getString(BUNDLE_KEY_PAYMENT_METHOD_OTHER);

    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Modify Payment");

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // initOtherView must run before initTitleView, which uses mTvTitleName.
        setContentView(R.layout.supplier_received_order_payment_edit_activity);
        initOtherView();
        initTitleView(); // titlte layout

    }

    private void initOtherView() {
        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);

        mEtInitPayment = (EditText) findViewById(R.id.et_init_payment);
        mLlPaymentMethods = (LinearLayout) findViewById(R.id.ll_payment_container);

        findViewById(R.id.tv_payment_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderPaymentEditPresenter(this,layoutInflater);
        // Requests the payment type list from the presenter. The CheckBoxes are built only once
        // that list is handed back to initPayMethodView or initPayMethodView2.
        presenter.getPaymentTermList2();
    }

    @Override
    public void initPayMethodView(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
        logUtils.logD(" initPayMethodView paymentMethods : " + paymentMethods);
        for (String paymentMethod : paymentMethods){
            logUtils.logD(" initPayMethodView : " + paymentMethod);
            // One unchecked CheckBox per method name. Its text is the only key that
            // initPayEditInfo later matches against.
            CheckBox mCb = new CheckBox(mLlPaymentMethods.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mCb.setText(paymentMethod);
            mCb.setChecked(false);
            mLlPaymentMethods.addView(mCb,lp);
            mCb.setOnCheckedChangeListener(this);
        }
        // Pre-checking runs only after every box exists, because initPayEditInfo walks the
        // container's current children.
        initPayEditInfo();

    }

    @Override
    public void initPayMethodView2(List<PaymentTypeBean> paymentMethods) {
        paymentMethodsBeans = paymentMethods;
        logUtils.logD(" initPayMethodView paymentMethods 2 : " + paymentMethodsBeans);
        for (PaymentTypeBean paymentMethod : paymentMethodsBeans){
            logUtils.logD(" initPayMethodView bean : " + paymentMethod);
            CheckBox mCb = new CheckBox(mLlPaymentMethods.getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            mCb.setText(paymentMethod.getItemName());
            mCb.setChecked(false);
            // The bean is stored as the tag so that initPayEditInfo2 can compare its item value
            // and not its displayed name.
            mCb.setTag(paymentMethod);
            mLlPaymentMethods.addView(mCb,lp);
            mCb.setOnCheckedChangeListener(this);
        }
        // other payment edit
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(160.0F),UIUtils.dip2px(40.0F));
        // The other-method EditText is added after all CheckBoxes, so it is always the last child
        // and the box just before it is the last payment type.
        EditText et = (EditText) layoutInflater.inflate(R.layout.supplier_order_edit_other_payment_method,mLlPaymentMethods,false);
        mLlPaymentMethods.addView(et, lp);
        initPayEditInfo2();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void initPayEditInfo2() {
        // 初始金额
        if (!TextUtils.isEmpty(initPayment)){
            mEtInitPayment.setText(initPayment);
        } else {
            mEtInitPayment.setText("");
        }

        // 支付方法 list格式化;
        paymentMethodValueList = presenter.parsePayMethodsValues(paymentMethodValues);

        // Example: three beans give four children, with CheckBoxes at positions 0 to 2 and the
        // EditText at 3. Position 2 (count - 2) is the box tied to the other-method text, and
        // position 3 (count - 1) is the text field.
        int checkBoxCount = mLlPaymentMethods.getChildCount();
        for (int position = 0; position < checkBoxCount; position++){
            View child = mLlPaymentMethods.getChildAt(position);
            if (child instanceof CheckBox) { // contained checkBox and EditText
                CheckBox mCb = (CheckBox) child;
                PaymentTypeBean tag = (PaymentTypeBean)mCb.getTag();
                // A box is checked when its bean's item value is in the parsed value list, and
                // unchecked otherwise.
                if(paymentMethodValueList.contains(tag.getItemValue())){
                    mCb.setChecked(true);
                } else {
                    mCb.setChecked(false);
                }
                // other payment method
                if (!TextUtils.isEmpty(otherPaymentMethod)&&position == checkBoxCount-2 ) {
                    mCb.setChecked(true);
                } else if(TextUtils.isEmpty(otherPaymentMethod)&&position == checkBoxCount-2){
                    mCb.setChecked(false);
                }
            }else { // other payment method
                // Every non-CheckBox child is cast to EditText, and only the last position
                // receives the other-method text or an empty string.
                EditText et = (EditText)child;
                if (!TextUtils.isEmpty(otherPaymentMethod)&&position == checkBoxCount-1 ) {
                    et.setText(otherPaymentMethod);
                } else if(TextUtils.isEmpty(otherPaymentMethod)&&position == checkBoxCount-1){
                    et.setText("");
                }
            }
        }

    }


    @Override
    public void initPayEditInfo() {
        // 初始金额
        if (!TextUtils.isEmpty(initPayment)){
            mEtInitPayment.setText(initPayment);
        } else {
            mEtInitPayment.setText("");
        }

        // 支付方法 list
        paymentMethods = presenter.parsePayMethods(paymentMethod);

        // 根据支付方法 勾选;
        int checkBoxCount = mLlPaymentMethods.getChildCount();
        for (int position = 0; position < checkBoxCount; position++){
            // Each child is cast to CheckBox, which matches the container built by
            // initPayMethodView, where no EditText is appended.
            CheckBox mCb = (CheckBox)mLlPaymentMethods.getChildAt(position);
            String cbText = mCb.getText().toString();
            if(paymentMethods.contains(cbText)){
                mCb.setChecked(true);
            } else {
                mCb.setChecked(false);
            }
        }
    }

    /**
     * 拦截手机返回键
     *
     * @param keyCode 按键码
     * @param event   事件
     * @return 是否拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first clears the save flag through onBack, and the event is then still
        // passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
        isReturnWithSave = false;
        onBackPressed();
    }

    @Override
    public void onSave() {
        if(checkEditPayInfo()){
            isReturnWithSave = true;
            onBackPressed();
        }

    }

    public boolean checkEditPayInfo() {
        // The amount field and the other-method text are overwritten from the inputs here, before
        // validation runs, so they keep the edited values even if the save is refused.
        initPayment = mEtInitPayment.getText().toString();
        paymentMethodReturn = presenter.buildPaymentMethod(mLlPaymentMethods);
        paymentMethodValuesReturn = presenter.buildPaymentMethodValues(mLlPaymentMethods);
        otherPaymentMethod = presenter.checkPaymentMethodForOther(mLlPaymentMethods);

        logUtils.logD("checkEditPayInfo : paymentMethodReturn " + paymentMethodReturn);
        logUtils.logD("checkEditPayInfo : paymentMethodValuesReturn " + paymentMethodValuesReturn);
        logUtils.logD("checkEditPayInfo : paymentMethodReturn " + paymentMethodReturn);

        // The save is refused when the amount or the built method string is null or empty.
        if (TextUtils.isEmpty(initPayment)||TextUtils.isEmpty(paymentMethodReturn)){
            displayToast("Initial payment or payment method cannot be empty.");
            return false;
        }
        // When the built value string contains "7", a non-empty other-method text is also
        // required, otherwise the save stops with the toast below.
        if (paymentMethodValuesReturn.contains("7")
                &&TextUtils.isEmpty(otherPaymentMethod)){
            displayToast("Other payment method cannot be empty. ");
            return false;
        }
        return true;

    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        // The result is written onto the intent that started this activity, with all five values
        // sent whether or not the user saved.
        Intent mIntent = getIntent();
        Bundle mBundle = new Bundle();
        mBundle.putString(CommonConstants.RESULT_KEY,initPayment);
        mBundle.putString(CommonConstants.RESULT_KEY_2,paymentMethodReturn);
        mBundle.putBoolean(CommonConstants.RESULT_KEY_3, isReturnWithSave);
        mBundle.putString(CommonConstants.RESULT_KEY_4, paymentMethodValuesReturn);
        mBundle.putString(CommonConstants.RESULT_KEY_5,otherPaymentMethod);
        mIntent.putExtras(mBundle);
        setResult(CommonConstants.RESULT_CODE_PAYMENT,mIntent);
    }

    @Override
    public void loginResult(Object value) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentPosition) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void onFailToGetPayMethodInfo(String message, Exception exception) {

    }


}
