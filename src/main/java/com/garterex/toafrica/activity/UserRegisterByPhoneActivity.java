/*
 * Collects a phone number for sign-up, checks whether it is already registered, then has the
 * presenter send an SMS code and opens the code-entry screen. The boot mode in the launching
 * intent picks the flow, and in outLogin mode the third-party id and type are kept and passed on.
 * A country picked in CountryActivity sets the country code and dialling prefix that
 * getCountryCode and getFullPhoneNumber hand to the presenter. A click calls
 * presenter.queryAccount. queryResult passes the lookup data to registerJump, which either calls
 * register or outRegister or re-enables the button. registerResult opens the next screen once a
 * captcha key comes back.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.SendSmsResultBeen;
import com.garterex.toafrica.model.bean.UserQueryBeen;
import com.garterex.toafrica.presenter.UserRegisterPresenter;
import com.garterex.toafrica.view.IUserRegisterView;

/**
 * 手机注册 输入用户名
 */
public class UserRegisterByPhoneActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView, View.OnClickListener, TextWatcher {

    private ImageView iv_title_back;// 标题返回按钮
    private TextView tv_title_name;
    private TextView tv_search_confirm;// 搜索后确定按钮
    private EditText et_ur_phonenumber;// 编辑框
    private Button bt_ur_next;
    private String phoneNumber;
    private TextView tv_number_phone;

    /**
     * Null until the user picks a country. While null, getFullPhoneNumber adds no prefix and
     * getCountryCode falls back to its default.
     */
    private CountryBean selectedCountryBean;

    /**
     * Key returned with the SMS request. It is forwarded to the code-entry screen so the typed
     * code can be matched against it.
     */
    private String captchaKey;
    private String bootMode;
    private String countryCode;
    private String openID;
    private String type;
    /**
     * Keys and values for the launching intent's extras. BOOT_MODE must be BOOT_MODE_NORMAL or
     * BOOT_MODE_OUT_LOGIN for registerJump to start a registration.
     */
    public static final String BOOT_MODE = "BOOT_MODE";
    public static final String LOGIN_TYPE = "type";
    public static final String OPEN_ID = "openID";
    public static final String BOOT_MODE_OUT_LOGIN = "outLogin";
    public static final String BOOT_MODE_NORMAL = "normal";

    @Override
    protected void initInfo() {
        // 初始化注册输入页面配置信息：此处可以获取到第三方信息
        Bundle data = this.getIntent().getExtras();
        // Precondition: the launching intent must carry extras with BOOT_MODE set. The value is
        // dereferenced here and again in registerJump.
        bootMode = data.getString(BOOT_MODE);// 获取登录模式
        if(bootMode.equals(BOOT_MODE_OUT_LOGIN)){
            openID = data.getString(OPEN_ID);  // 第三方注册信息
            type = data.getString(LOGIN_TYPE); // 第三方注册信息
        }else if(bootMode.equals(BOOT_MODE_NORMAL)){
        }


    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_register);
        initTitleView();
        et_ur_phonenumber = (EditText) findViewById(R.id.et_ur_phonenumber);
        et_ur_phonenumber.addTextChangedListener(this);
        tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_search_confirm.setOnClickListener(this);
        tv_number_phone = (TextView) findViewById(R.id.tv_number_phone);
        bt_ur_next = (Button) findViewById(R.id.bt_ur_next_recived);
        bt_ur_next.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.user_register_title);
    }

    @Override
    protected void initData() {
        presenter = new UserRegisterPresenter(this, layoutInflater);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country-picker request is handled. A null result intent leaves the current
        // country and labels as they were.
        if (requestCode == CommonConstants.REQUEST_CODE_COUNTRY && data != null) {
            selectedCountryBean = data.getParcelableExtra(CommonConstants.RESULT_KEY);
            // 更新界面数据
            updateCountryInfo();
        }
    }

    private void updateCountryInfo() {
        if (selectedCountryBean != null) {
            tv_search_confirm.setText(selectedCountryBean.getCountryCode());
            // The label shows the dialling prefix with a plus, e.g. "+234" for prefix "234", while
            // the picker text shows the country code.
            tv_number_phone.setText("+" + selectedCountryBean.getPhonePrefix());
            countryCode = selectedCountryBean.getCountryCode(); // 发送验证码需要国家代码

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_ur_next_recived:
                if (presenter != null) {
                    // getUserName already shows a toast for an empty field, so returning here is
                    // enough and the button stays active.
                    if(getUserName() == null){
                        return;
                    }
                    // 防点击
                    bt_ur_next.setText(R.string.user_register_bt_toast);
                    // The button stays disabled until registerResult runs, until registerJump
                    // finds the number already taken, or until handleException runs.
                    bt_ur_next.setClickable(false);
                    // 做用户检测，检测完后跳转到 发送短信处
                    presenter.queryAccount();
                }
                break;
            case R.id.tv_search_confirm:
                Intent intent = new Intent(this, CountryActivity.class);
                intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                startActivityForResult(intent, CommonConstants.REQUEST_CODE_COUNTRY);
                break;
            default:
                break;
        }
    }

    /**
     * a.获取用户输入 手机号码
     * b.判断用户输入是否为空
     * 没有就返回有就返回手机号码字符串
     */
    public String getUserName() {
        phoneNumber = et_ur_phonenumber.getText().toString().trim();
        if (phoneNumber == null || phoneNumber.equals("")) {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        } else {
            return phoneNumber;
        }
    }

    /**
     * 用来获取其国家代码
     *
     * @return
     */
    @Override
    public String getCountryCode() {
        // 默认是中国
        return countryCode == null ? "CN" : countryCode;
    }

    @Override
    public void registerResult(SendSmsResultBeen data) {
        bt_ur_next.setText(R.string.user_register_tv_submit);
        bt_ur_next.setClickable(true); // 注册成功，防点击取消
        captchaKey = data.getCaptchaKey();
        // The full number is rebuilt from the edit field at this moment, so edits made while the
        // request was in flight are what gets sent on.
        String fullPhoneNumber = getFullPhoneNumber();
        if (captchaKey != null) {
            displayToast(R.string.user_register_toast_succes);
            Intent intent = new Intent(UserRegisterByPhoneActivity.this, UserRegisterByPhoneReciveSmsActivity.class);
            intent.putExtra("captchaKey", captchaKey);//发送captchaKey给短信页面
            intent.putExtra("phone", fullPhoneNumber);//发送手机号码给短信页面
            intent.putExtra("countryCode", getCountryCode());//发送国家代码
            // The third-party extras are added only in outLogin mode. The SMS screen treats a
            // missing outUserId as a plain registration.
            if (BOOT_MODE_OUT_LOGIN.equals(bootMode)){
                intent.putExtra("outUserId", openID);//发送第三方账户id
                intent.putExtra("outUserType", type);//发送第三方登录方式
            }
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
    public void queryResult(UserQueryBeen data) {
        registerJump(data.getData());

    }

    @Override
    public String getOutUserId() {
        return openID;
    }

    @Override
    public String getOutUserType() {
        return type;
    }

    /**
     * A null data string means no account exists for the number, so registration starts in the
     * mode given at launch. Any non-null value counts as an existing account and gives the button
     * back with a toast.
     */
    private void registerJump(String data) {
        if (data == null) {
            if(bootMode.equals(BOOT_MODE_OUT_LOGIN)){    // 第三方注册
                presenter.outRegister();
            }else if(bootMode.equals(BOOT_MODE_NORMAL)){ // 普通注册
                presenter.register();
            }
        } else {
            bt_ur_next.setText(R.string.user_register_tv_submit);
            bt_ur_next.setClickable(true);
            displayToast(R.string.user_retrieve_username_exist);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Every non-digit character is removed, leaving the text all digits or empty, e.g. "1a2"
     * becomes "12".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
            // setText runs this listener again with the cleaned text. That text then matches the
            // pattern, which ends the recursion. setSelection keeps the cursor at the end.
            if (!s.toString().matches("^[0-9]+$")) {
                String substring = s.toString().replaceAll("[^0-9]", "");
                et_ur_phonenumber.setText(substring);
                et_ur_phonenumber.setSelection(substring.length());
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
     * Network failures get an extra toast after the base handling. The next button is re-enabled
     * so the user can try again.
     */
    public void handleException(Exception e) {
        // Base handling runs first, then the button is restored.
        super.handleException(e);
        bt_ur_next.setText(R.string.user_register_tv_submit);
        bt_ur_next.setClickable(true);
        if (e instanceof NetWorkException) {
            displayToast(getResources().getString(R.string.network_available));
        }
    }
}
