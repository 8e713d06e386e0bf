/*
 * Runs the phone-number login screen. The user picks a country through CountryActivity, types a
 * digits-only number and a password, and the login button hands off to UserLoginPresenter in
 * either normal or out-login mode, chosen from the BOOT_MODE extra. When the number field loses
 * focus, the number is posted to the server, and the reply decides whether the password row is
 * swapped for the other layout row. A successful login stores the credentials in OaApplication and
 * shared preferences, starts the polling service and asks the presenter for the cart count. The
 * cart-count and unread-mail callbacks then write their counts, and the last one finishes the
 * screen.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.OaApplication;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.UserLoginPresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IUserLoginView;

import java.io.IOException;

public class UserLoginByPhoneActivity extends BaseActivity<UserLoginPresenter> implements IUserLoginView, View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private Button bt_ul_login;
    private Button bt_ul_register;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_ur_regist;
    private TextView tv_ur_forgot;
    private TextView tv_search_confirm;
    private TextView tv_number_phone;
    private TextView rl_change_mode;
    /**
     * Country chosen in CountryActivity; while it is still null, getFullPhoneName sends the bare
     * number without a prefix.
     */
    private CountryBean selectedCountryBean;

    private EditText et_ur_account;
    private EditText et_ur_password;
    public static final String BOOT_MODE = "BOOT_MODE";
    public static final String OPEN_ID = "openID";
    public static final String LOGIN_TYPE = "type";
    public static final String BOOT_MODE_NORMAL = "normal";
    public static final String DISPLAY_NAME = "displayName";
    public static final String BOOT_MODE_OUT_LOGIN = "outLogin";
    /**
     * Read once in initInfo and compared again in onClick to choose between presenter.outLogin and
     * presenter.login; any other value makes the login button do nothing.
     */
    private String bootMode;
    /**
     * openID and type are set only in out-login mode, from the OPEN_ID and LOGIN_TYPE extras, and
     * are passed unchanged to presenter.outLogin.
     */
    private String openID;
    private String type;

    private static final int FLAG_TYPE_QQ = 1001;
    private static final int FLAG_TYPE_SINA_WEIBO = 1002;
    private static final int FLAG_TYPE_WECHAT = 1003;
    private static final int FLAG_TYPE_DEFAULT = -1;
    private static int FLAG_TYPE = FLAG_TYPE_DEFAULT;
    private String displayName;
    /**
     * True while the password row (relativeLayout2) is visible; hidePassword clears it, and
     * afterTextChanged uses it to bring the row back once the account is edited.
     */
    private boolean passwordIsShow = true;

    private void initFacebook(Bundle savedInstanceState) {
    }

    @Override
    protected void initInfo() {
        initSharedPreferences();
        Bundle extras = getIntent().getExtras();
        // The starting Intent must carry extras with BOOT_MODE set, because a missing Bundle or
        // key makes these lookups fail; the change-mode screen and registration links pass
        // BOOT_MODE_NORMAL.
        bootMode = extras.getString(BOOT_MODE);
        if (bootMode.equals(BOOT_MODE_OUT_LOGIN)) {
            openID = extras.getString(OPEN_ID);
            type = extras.getString(LOGIN_TYPE);

        } else if (bootMode.equals(BOOT_MODE_NORMAL)) {
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_login);
        initTitleView();

        bt_ul_login = (Button) findViewById(R.id.bt_ul_login);
        bt_ul_register = (Button) findViewById(R.id.bt_ul_register);

        et_ur_account = (EditText) findViewById(R.id.et_ur_phonenumber);
        // This activity watches both the text and the focus of the account field: text changes
        // enforce digits only, and losing focus triggers getServerInfo.
        et_ur_account.addTextChangedListener(this);
        et_ur_account.setOnFocusChangeListener(this);
        et_ur_password = (EditText) findViewById(R.id.et_ur_password);
        tv_ur_forgot = (TextView) findViewById(R.id.tv_ur_forgot);
        tv_ur_forgot.setOnClickListener(this);
        tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_search_confirm.setOnClickListener(this);

        tv_number_phone = (TextView) findViewById(R.id.tv_number_phone);

        bt_ul_login.setOnClickListener(this);
        bt_ul_register.setOnClickListener(this);

        rl_change_mode = (TextView) findViewById(R.id.tv_change_mode);
        rl_change_mode.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_ur_regist = (TextView) findViewById(R.id.tv_title_right);
        tv_ur_regist.setVisibility(View.GONE);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.user_login_title);
    }

    @Override
    protected void initData() {

        presenter = new UserLoginPresenter(this, layoutInflater);
    }

    public String getUserName() {
        String account = getStringByTextView(et_ur_account);
        // A null or empty account shows a toast and returns null; the login button treats null as
        // a reason not to send the request.
        if (account != null && !account.equals("")) {
            return account;
        } else {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        }
    }

    @Override
    public String getFullPhoneName() {
        if (selectedCountryBean != null) {
            // Joins prefix and number with a space, e.g. prefix 44 and number 7700900123 give "44
            // 7700900123"; this joined form is what gets stored and posted to the server.
            return selectedCountryBean.getPhonePrefix() + " " + getUserName();
        } else {
            return getUserName();
        }
    }

    @Override
    public String getPassword() {
        String password = getStringByTextView(et_ur_password);
        // Only a null from getStringByTextView is rejected here, so an empty string passes
        // through.
        if (password != null) {
            return password;
        } else {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
    }

    protected void setRimData(String uname, String pwd) {
        Log.v("PZ", "SETrIMdATA");
        // Credentials are put into static fields of OaApplication before startRim is called on the
        // application instance.
        OaApplication.mUname = uname;
        OaApplication.mPwd = pwd;
        ((OaApplication) getApplication()).startRim();
    }

    @Override
    public void loginResult(ParseSingleUserInfoBean userBeen) {
        // Only codes 0 and 1 are handled; any other code leaves the screen open with no message.
        int code = userBeen.getCode();
        switch (code) {
            case 0:
                //登陆失败
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                // 登陆成功
                storeUserInfo();
                displayToast(R.string.user_login_toast_login_succes);
                CommonConstants.setUserInfoBean(userBeen.getData());
                closeSoftkeyboard();

                long userId = CommonConstants.getUserInfoBean().getId();
                presenter.obtainCartCount(CommonConstants.getUserInfoBean());

                finish();
                break;
        }

    }

    private void storeUserInfo() {
        // getFullPhoneName and getPassword read the fields again, so the stored values are
        // whatever the fields hold when the success result arrives.
        setRimData(getFullPhoneName(), getPassword());
    	// Starts PostTaskService polling, with the value 120 passed through to
    	// UIUtils.startPollingService.
    	UIUtils.startPollingService(this, 120, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
    	
        // initSharedPreferences is called again so that edit is ready before the name and password
        // are committed under user_login_name and user_login_password.
        initSharedPreferences();
        edit.putString("user_login_name", getFullPhoneName());
        edit.putString("user_login_password", getPassword());
        edit.commit();
    }

    @Override
    public void queryUserResult(ParseSingleUserInfoBean userBean, String uname, String pwd, String userTel) {
        UserInfoBean data = userBean.getData();
        // Only a non-null user bean counts as success; a null one is passed over without a
        // message.
        if (data != null) {
            displayToast(R.string.user_login_toast_login_succes);
            CommonConstants.setUserInfoBean(data);
            closeSoftkeyboard();
            titleBack();
        }
    }

    @Override
    public void outLoginResult(ParseSingleUserInfoBean userBeen, String openID, String type) {
    }

    @Override
    public void bindResult(BaseResultBean baseBean) {
        int code = baseBean.getCode();
        // Code 1 hides the keyboard and leaves through titleBack; code 0 only shows a toast.
        switch (code) {
            case 0:
                // 绑定失败
                displayToast(R.string.user_bind_login_toast_failure);
                break;
            case 1:
                // 绑定成功
                displayToast(R.string.user_bind_login_toast_succes);
                closeSoftkeyboard();
                titleBack();
                break;
        }
    }

    @Override
    public void selectResult(ParseMultiUserBeen multiParsableData, String type, String displayName, String openID) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    private void closeSoftkeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the password field's window token.
        im.hideSoftInputFromWindow(et_ur_password.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_ur_forgot:
                startActivity(new Intent(this, UserRetrieveActivity.class));
                break;
            case R.id.bt_ul_login:
                // The request is sent only when the presenter exists and getUserName returns an
                // account; the password is not checked at this step.
                if (presenter != null) {
                    if (getUserName() != null) {
                        if (bootMode.equals(BOOT_MODE_OUT_LOGIN)) {
                            closeSoftkeyboard();
                            presenter.outLogin(openID, type);
                        } else if (bootMode.equals(BOOT_MODE_NORMAL)) {
                            closeSoftkeyboard();
                            presenter.login();
                        }
                    }
                }

                break;
            case R.id.bt_ul_register:
                Bundle args = new Bundle();
                // Registration is opened in normal boot mode, and this screen closes through
                // titleBack.
                args.putString(BOOT_MODE, BOOT_MODE_NORMAL);
                Intent intent = new Intent(this, UserRegisterByPhoneActivity.class);
                intent.putExtras(args);
                startActivity(intent);
                titleBack();
                break;

            case R.id.tv_search_confirm:
                Intent activity = new Intent(UserLoginByPhoneActivity.this, CountryActivity.class);
                // CountryActivity is opened in result mode; its pick comes back through
                // onActivityResult under REQUEST_CODE_COUNTRY.
                activity.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);

                startActivityForResult(activity, CommonConstants.REQUEST_CODE_COUNTRY);
                break;

            case R.id.tv_change_mode:
                Intent toUserChangeModeIntent = new Intent(UserLoginByPhoneActivity.this, UserLoginChangeModeActivity.class);
                startActivity(toUserChangeModeIntent);
                titleBack();
                // The transition override comes after startActivity so that the slide animation
                // applies to the switch to the change-mode screen.
                overridePendingTransition(R.anim.anim_login_mode_translate_int, R.anim.anim_login_mode_translate_out);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateCountryInfo() {
        if (selectedCountryBean != null) {
            tv_search_confirm.setText(selectedCountryBean.getCountryCode());
            // Shows the prefix with a leading plus, e.g. 44 appears as +44, while getFullPhoneName
            // uses it without the plus.
            tv_number_phone.setText("+" + selectedCountryBean.getPhonePrefix());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState( outState );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked: any returned Intent for the country request replaces
        // selectedCountryBean and refreshes the labels.
        if (requestCode == CommonConstants.REQUEST_CODE_COUNTRY && data != null) {
            selectedCountryBean = data.getParcelableExtra(CommonConstants.RESULT_KEY);
            updateCountryInfo();
        }
    }

    private void doLogin() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String reg = "^[0-9]+$";
        if (s != null && s.length() > 0) {
            // setText re-enters this watcher, so the last character keeps being dropped until the
            // text is all digits or empty, e.g. "12a3" becomes "12a" and then "12". setSelection
            // keeps the cursor at the end.
            if (!s.toString().matches(reg)) {
                // 只允许输入数字: 删除最后输入的字符并把光标移到末尾
                String account = et_ur_account.getText().toString().trim();
                String newAccount = account.length() > 0 ? account.substring(0, account.length() - 1) : account;
                et_ur_account.setText(newAccount);
                et_ur_account.setSelection(newAccount.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
            // Editing the account after the server hid the password row brings that row back, so
            // the next focus loss checks the new number again.
            if (passwordIsShow == false){
                showPassword();
            }
    }

    @Override
    public void handleException(Exception e) {
        super.handleException(e);
        // Base handling runs first; a NetWorkException also shows the network message.
        if (e instanceof NetWorkException) {
            displayToast(getResources().getString(R.string.network_available));
        }
    }

    @Override
    public void getCartCountSharedpreference(int cartCount) {
        // Marks the user as logged in and saves the cart count, then asks the presenter for the
        // unread mail count of the current user.
        edit.putBoolean("isUserLogin", true);
        edit.putInt("cartCount", cartCount);
        edit.commit();

        presenter.getUnreadMailContactNum(CommonConstants.getUserInfoBean());
    }

    @Override
    public void saveUnreadMailNumData(int unreadMailNum) {
        // Saves the unread count, then finishes and removes this activity from activityStack.
        edit.putBoolean("isUserLogin", true);
        edit.putInt("unreadMailNum", unreadMailNum);
        edit.commit();
        finish();
        activityStack.remove(this);
    }

    public void hidePassword(){
        // Swaps the two layout rows, hiding relativeLayout2 and showing relativeLayout4;
        // showPassword reverses this.
        passwordIsShow = false;
        findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
        findViewById(R.id.relativeLayout4).setVisibility(View.VISIBLE);
    }

    public void showPassword() {
        passwordIsShow = true;
        findViewById(R.id.relativeLayout2).setVisibility(View.VISIBLE);
        findViewById(R.id.relativeLayout4).setVisibility(View.GONE);
    }

    private void getServerInfo(){
        // Posts the prefixed number; the progress dialog is shown in onPreExecute and dismissed in
        // onPostExecute, so it spans the request.
        presenter.postData(getFullPhoneName(), new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean userBeen) {
                super.onUISuccess(userBeen);
                // passwordCode 0 hides the password row and -1 shows an account-missing toast; any
                // other code changes nothing.
                if(userBeen.getPasswordCode() == 0) {
                    hidePassword();
                }else if(userBeen.getPasswordCode() == -1) {
                    displayToast("The account doesn't exist");
                }
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
            }

            @Override
            public void onUIProgressUploadUpdate(long num, long count, boolean isDown) {
                super.onUIProgressUploadUpdate( num, count, isDown);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                presenter.dismissProgressDialog();
            }
    });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when the account field loses focus, not when it gains it.
        if(hasFocus == false) {
            getServerInfo();
        }
    }
}
