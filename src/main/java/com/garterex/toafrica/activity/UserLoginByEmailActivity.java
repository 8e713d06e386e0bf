/*
 * An email and password login screen that also finishes an external sign-in. For a normal login,
 * the fields are checked and presenter.login is called. On success, loginResult starts Rim with
 * the credentials, starts the polling service, stores the user info, saves the name and password
 * through edit, hides the keyboard and leaves. For an external sign-in, selectResult either opens
 * UserBindActivity or asks isBindOutLogin. outLoginResult then stores the user and calls bind, and
 * a successful bindResult leaves the screen. Other links open retrieval, phone registration or
 * phone login.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.presenter.UserLoginByEmailPresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IUserLoginByEmailView;

/**
 * 用户登录页面
 */

public class UserLoginByEmailActivity extends BaseActivity<UserLoginByEmailPresenter> implements IUserLoginByEmailView, View.OnClickListener {

    /**
     * initData assigns this field, and onClick, selectResult and outLoginResult call through it.
     * It stays null until initData has run.
     */
    private UserLoginByEmailPresenter presenter;
    private TextView tv_title_name, tv_ur_login_byphone, tv_ur_regist, tv_ur_forgot;
    private ImageView iv_title_back;
    private EditText et_ur_account, et_ur_password;
    private Button bt_ul_login;
    private static final int FLAG_TYPE_DEFAULT = -1;
    private static int FLAG_TYPE = FLAG_TYPE_DEFAULT;


    @Override
    protected void initView() {
        setContentView(R.layout.user_login_byemail);
        initTitleView();
        tv_ur_login_byphone = (TextView) findViewById(R.id.tv_ur_login_byphone);
        tv_ur_login_byphone.setOnClickListener(this);
        tv_ur_regist = (TextView) findViewById(R.id.tv_title_right);
        tv_ur_regist.setOnClickListener(this);
        tv_ur_forgot = (TextView) findViewById(R.id.tv_ur_forgot);
        tv_ur_forgot.setOnClickListener(this);
        et_ur_account = (EditText) findViewById(R.id.et_ur_account);
        et_ur_password = (EditText) findViewById(R.id.et_ur_password);
        bt_ul_login = (Button) findViewById(R.id.bt_ul_login);
        bt_ul_login.setOnClickListener(this);

    }

    @Override
    protected void initTitleView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.user_login_title);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new UserLoginByEmailPresenter(this, layoutInflater);
    }

    /**
     * The static OaApplication fields are set first, so they already hold these values when
     * startRim is called.
     */
    protected void setRimData(String mUname, String mPwd) {
        OaApplication.mUname = mUname;
        OaApplication.mPwd = mPwd;

        //开启Rim开启登录状态
        ((OaApplication) getApplication()).startRim();
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_ur_forgot:
                startActivity(new Intent(UserLoginByEmailActivity.this, UserRetrieveActivity.class));
                break;
            // Opens phone registration in normal mode, then titleBack leaves this screen.
            case R.id.tv_title_right://立即注册
                Bundle bundleReg = new Bundle();
                bundleReg.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_NORMAL);
                Intent intentReg = new Intent(UserLoginByEmailActivity.this, UserRegisterByPhoneActivity.class);
                intentReg.putExtras(bundleReg);
                startActivity(intentReg);
                titleBack();
                break;
            case R.id.bt_ul_login:
                // Short-circuit order: an empty email shows only its own toast, and the password
                // is not checked.
                if (getEmailAddress() != null && getPassword() != null) {
                    presenter.login();
                }
                break;
            // finish removes this screen, so the phone login replaces it rather than sitting on
            // top of it.
            case R.id.tv_ur_login_byphone:
                Bundle bundleScan = new Bundle();
                Intent intentScan = new Intent(UserLoginByEmailActivity.this, UserLoginByPhoneActivity.class);
                bundleScan.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
                intentScan.putExtras(bundleScan);
                startActivity(intentScan);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getEmailAddress() {
        String username = et_ur_account.getText().toString().trim();
        // TextUtils.isEmpty is true for null or zero length, so after trim an entry of spaces
        // alone counts as empty.
        if (TextUtils.isEmpty(username)) {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        }
        return username;
    }

    @Override
    public String getPassword() {
        String password = et_ur_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
        return password;
    }

    @Override
    public void loginResult(ParseSingleUserInfoBean dataBean) {
        switch (dataBean.getCode()) {
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                //登录成功后，开启rim操作
                setRimData(getEmailAddress(), getPassword());

                //开启service服务
                UIUtils.startPollingService(this, 120, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
                displayToast(R.string.user_login_toast_login_succes);
                CommonConstants.setUserInfoBean(dataBean.getData());

                // Uses the edit that initInfo prepares through initSharedPreferences. commit
                // writes at once and returns a success flag, which is ignored here.
                edit.putString("user_login_name", getEmailAddress());
                edit.putString("user_login_password", getPassword());
                edit.commit();
                //关闭键盘
                closeSoftkeyboard();
                titleBack();
                break;
        }
    }

    private void closeSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard by the password field's window token with no flags. Any view in the
        // same window would give the same token.
        imm.hideSoftInputFromWindow(et_ur_password.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initInfo() {
        // Shared preferences must be set up here, before any login result, because loginResult
        // writes to edit.
        initSharedPreferences();
    }

    @Override
    public void selectResult(ParseMultiUserBeen dataBean, String type, String displayName, String openID) {
        // Expects a non-null list. An empty list passes the external name, openID and type to
        // UserBindActivity so the user can link or create an account. One or more entries lead to
        // isBindOutLogin with the same openID and type.
        int size = dataBean.getDataList().size();
        if (size == 0) {
            Bundle bundle = new Bundle();
            bundle.putString(UserBindActivity.DISPLAY_NAME, displayName);
            bundle.putString(UserBindActivity.OPEN_ID, openID);
            bundle.putString(UserBindActivity.LOGIN_TYPE, type);
            Intent intent = new Intent(UserLoginByEmailActivity.this, UserBindActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            presenter.isBindOutLogin(openID, type);
        }
    }


    @Override
    public void outLoginResult(ParseSingleUserInfoBean dataBean, String openID, String type) {
        // Code 1 stores the user before bind is called with that user's id. Code 0 shows the login
        // failure toast, and other codes are ignored.
        switch (dataBean.getCode()) {
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                long userId = dataBean.getData().getId();
                CommonConstants.setUserInfoBean(dataBean.getData());//设置login信息
                presenter.bind(userId, openID, type);
                break;
        }
    }

    @Override
    public void bindResult(BaseResultBean dataBean) {
        // A successful bind hides the keyboard and leaves the screen; a failure shows a toast and
        // keeps the screen open.
        switch (dataBean.getCode()) {
            case 0:
                displayToast(R.string.user_bind_login_toast_failure);
                break;
            case 1:
                displayToast(R.string.user_bind_login_toast_succes);
                closeSoftkeyboard();
                titleBack();
                break;
        }
    }


}
