/*
 * Entry screen for account retrieval. It takes a phone number, has the presenter look up the
 * account and, if one is found, requests an SMS code. It then opens the retrieve code screen with
 * the captcha key, full number, country code and the looked-up data string. The country picker
 * works as in phone sign-up, but the default country code is "DZ". The lookup code from
 * queryResult drives the next step, and its data string is held in a field until requestSmsResult
 * forwards it.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;
import com.garterex.toafrica.presenter.UserRetrievePresenter;
import com.garterex.toafrica.view.IUserRetrieveView;

public class UserRetrieveActivity extends BaseActivity<UserRetrievePresenter> implements IUserRetrieveView, View.OnClickListener, TextWatcher {

    private ImageView iv_title_back;// 标题返回按钮
    private TextView tv_title_name;
    private EditText et_ur_account;// 编辑框
    private Button bt_ur_next;
    private TextView tv_search_confirm;//搜索后确定按钮
    private TextView tv_number_phone;
    private String countryCode;
    private CountryBean selectedCountryBean;
    /**
     * Data string from the last account lookup, read by getData when the next screen's intent is
     * built.
     */
    private String data;


    @Override
    protected void initView() {
        setContentView(R.layout.user_retrieve);
        initTitleView();
        tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_search_confirm.setOnClickListener(this);
        bt_ur_next = (Button) findViewById(R.id.bt_ur_next);
        bt_ur_next.setOnClickListener(this);
        tv_number_phone = (TextView) findViewById(R.id.tv_number_phone);
        et_ur_account = (EditText) findViewById(R.id.et_ur_phonenumber);
        et_ur_account.addTextChangedListener(this);

    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.user_retrieve_title);
    }

    @Override
    protected void initData() {
        presenter = new UserRetrievePresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_ur_next:
                // getUserName shows the toast for an empty field, so no request is sent.
                if (getUserName() == null) {
                    return;
                }
                if (presenter != null) {
                    presenter.retrieve();
                }
                break;
            case R.id.tv_search_confirm:
                Intent intent1 = new Intent(this, CountryActivity.class);
                intent1.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                startActivityForResult(intent1, CommonConstants.REQUEST_CODE_COUNTRY);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, e.g. the picker closed without a choice, leaves the country
        // unchanged.
        if (requestCode == CommonConstants.REQUEST_CODE_COUNTRY && data != null) {
            selectedCountryBean = data.getParcelableExtra(CommonConstants.RESULT_KEY);
            // 更新界面数据
            updateCountryInfo();
        }
    }

    private void updateCountryInfo() {
        if (selectedCountryBean != null) {
            tv_search_confirm.setText(selectedCountryBean.getCountryCode());
            tv_number_phone.setText("+" + selectedCountryBean.getPhonePrefix());
            countryCode = selectedCountryBean.getCountryCode();
        }
    }

    /**
     * 用户名判断
     */
    public String getUserName() {
        String phoneNumber = et_ur_account.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        } else {

            return phoneNumber;
        }
    }

    @Override
    public void queryResult(UserQueryBeen data) {
        // The data string is stored before branching, so it is in place when the SMS result
        // arrives later.
        int code = data.getCode();
        this.data = data.getData();
        queryResultJudge(code);
    }

    /**
     * Code 0 means no account for the number, and 1 requests the SMS. Any other code leaves the
     * screen unchanged.
     */
    private void queryResultJudge(int code) {
        switch (code) {
            case 0:
                displayToast(R.string.user_retrieve_username_no);
                break;
            case 1:
                presenter.requestSms();
                break;
        }
    }

    @Override
    public void requestSmsResult(SendSmsResultBeen data) {
        String captchaKey = data.getCaptchaKey();
        String fullPhoneNumber = getFullPhoneNumber();
        // With a null key the user stays on this screen and sees no message.
        if (captchaKey != null) {
            displayToast(R.string.user_register_toast_succes);
            Intent intent = new Intent(UserRetrieveActivity.this, UserRetrieveReciveSmsActivity.class);
            intent.putExtra("captchaKey", captchaKey);//发送captchaKey给短信页面
            intent.putExtra("phone", fullPhoneNumber);//发送手机号码给短信页面
            intent.putExtra("countryCode", getCountryCode());//发送国家代码
            intent.putExtra("data", getData());//发送查询到的用户数据
            startActivity(intent);
            //关闭当前页面
            titleBack();
        }
    }

    @Override
    public String getFullPhoneNumber() {
        if (selectedCountryBean != null) {
            if (selectedCountryBean.getPhonePrefix().equals("86")) {
                return getUserName();
            } else {
                return selectedCountryBean.getPhonePrefix() + " " + getUserName();
            }
        } else {
            return getUserName();
        }
    }

    @Override
    public String getCountryCode() {
        // 默认是阿尔及利亚
        return countryCode == null ? "DZ" : countryCode;
    }

    /**
     * Returns the stored lookup data as is, so null when no lookup has finished.
     */
    private String getData() {

        if (data == null) {
            return null;
        } else {
            return data;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Removes every non-digit character, leaving the text all digits or empty. setText
     * triggers this listener again, so "5b" becomes "5".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText runs this listener again with all-digit text, which matches and stops. Example:
        // "5b" is cut to "5" with the cursor at the end.
        if (s != null && s.length() > 0) {
            if (!s.toString().matches("^[0-9]+$")) {
                String substring = s.toString().replaceAll("[^0-9]", "");
                et_ur_account.setText(substring);
                et_ur_account.setSelection(substring.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    /**
     * Nothing is read from the launching intent on this screen.
     */
    @Override
    protected void initInfo() {

    }
}
