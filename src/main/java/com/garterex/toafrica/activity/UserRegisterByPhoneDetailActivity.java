/*
 * Last step of phone sign-up: it collects a user name, password and confirmation and starts
 * registration through the presenter. The presenter reads the fields back through the getters
 * below. Country code and phone come from the SMS screen's extras, and a non-null outUserId marks
 * a third-party bind that switches to startOutLoginRegister. A result code of 1 opens the phone
 * login screen in normal mode and closes this one, and code 0 shows a failure toast.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.UserRegisterDetailPresenter;
import com.garterex.toafrica.view.IUserRegisterDetailView;

/**
 * 手机注册，验证 输入基本信息（密码，用户名等）
 */
public class UserRegisterByPhoneDetailActivity extends BaseActivity<UserRegisterDetailPresenter> implements IUserRegisterDetailView, View.OnClickListener {
    private ImageView iv_title_back;//标题返回按钮
    private Button bt_ur_submit;//编辑信息提交按钮
    private EditText et_ur_username;//编辑用户名框
    private EditText et_ur_password;//编辑用户密码框
    private EditText et_ur_repassword;//编辑用户确定密码框
    /**
     * This field, not the base class's, is the one initData fills and onClick uses to start
     * registration.
     */
    private UserRegisterDetailPresenter presenter;
    private String phoneNumber;
    private String countryCode;
    private String outUserId;
    private String outUserType;
    /**
     * True only when the previous screen forwarded a third-party id. outUserType is not checked.
     */
    private boolean isBind;

    @Override
    protected void initInfo() {
        countryCode = getIntent().getStringExtra("countryCode");
        phoneNumber = getIntent().getStringExtra("phone");
        outUserId = getIntent().getStringExtra("outUserId"); // 第三方id，可空
        outUserType = getIntent().getStringExtra("outUserType"); // 第三方登录方式，可空
        if(outUserId == null){
            isBind = false;
        }else {
            isBind =true;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_register_detail);
        initTitleView();

        bt_ur_submit = (Button) findViewById(R.id.bt_ur_submit);
        bt_ur_submit.setOnClickListener(this);
        et_ur_username = (EditText) findViewById(R.id.et_ur_username);
        et_ur_password = (EditText) findViewById(R.id.et_ur_password);
        et_ur_repassword = (EditText) findViewById(R.id.et_ur_repassword);

    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new UserRegisterDetailPresenter(this, layoutInflater);
    }


    @Override
    public void registerResult(ParseSingleUserInfoBean data) {
        // Only the result code decides what happens next.
        registerJump(data.getCode(), data.getData());
    }

    /**
     * Result codes other than 0 and 1 change nothing on screen. On 1 the login screen is launched
     * with BOOT_MODE set to normal, so it opens as a plain phone login.
     */
    private void registerJump(int data, UserInfoBean d) {
        switch (data) {
            case 0:
                displayToast(R.string.user_register_toast_register_failure);
                break;
            case 1:
                displayToast(R.string.user_register_toast_register_succes);
                Bundle data1 = new Bundle();
                Intent it = new Intent(UserRegisterByPhoneDetailActivity.this, UserLoginByPhoneActivity.class);
                data1.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
                it.putExtras(data1);
                startActivity(it);
                //关闭当前页面
                titleBack();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_ur_submit:
                // Each getter shows its own toast when its field is empty. The checks run in
                // order, so only the first empty field is reported.
                if (getUserName() == null) {
                    return;
                }
                if (getPassword() == null) {
                    return;
                }
                if (getRepassword() == null) {
                    return;
                }
                // 如果是第三方登录跳第三方注册
                if(isBind){
                    presenter.startOutLoginRegister(outUserId, outUserType);
                }else {
                    presenter.startRegister();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public String getUserName() {
        // Trimmed before the check, so whitespace-only input counts as empty.
        String userName = et_ur_username.getText().toString().trim();
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else {
            displayToast(R.string.user_register_toast_fristname);
            return null;
        }
    }


    @Override
    public String getPassword() {
        String password = et_ur_password.getText().toString().trim();
        if (!TextUtils.isEmpty(password)) {
            return password;
        } else {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
    }

    @Override
    public String getRepassword() {
        String repassword = et_ur_repassword.getText().toString().trim();
        if (!TextUtils.isEmpty(repassword)) {
            return repassword;
        } else {
            // Uses the same toast text as an empty password.
            displayToast(R.string.user_login_toast_password);
            return null;
        }
    }

    @Override
    public String getcountryCode() {
        return countryCode;
    }

    @Override
    public String getphoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

}
