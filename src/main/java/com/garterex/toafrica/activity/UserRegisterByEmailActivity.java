/*
 * Runs the email registration screen. The submit button checks that email, password and repeated
 * password are non-empty after trimming, then calls presenter.register, whose outcome arrives in
 * registerResult. On success it opens UserLoginByEmailActivity and leaves through titleBack, while
 * the phone link switches to phone registration in normal boot mode.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.UserRegisterByEmailPresenter;
import com.garterex.toafrica.view.IUserRegisterByEmailView;

public class UserRegisterByEmailActivity extends BaseActivity<UserRegisterByEmailPresenter> implements
		IUserRegisterByEmailView, View.OnClickListener {

	private Button bt_ur_submit;
	private ImageView iv_title_back;
	private TextView tv_register_byphone;
	private EditText et_ur_email_acount;
	private EditText et_ur_password;
	private EditText et_ur_repassword;

	/**
	 * These hold the same strings as UserLoginByPhoneActivity.BOOT_MODE and BOOT_MODE_NORMAL, so
	 * this screen sends the same extra as the login screens do.
	 */
	public static final String BOOT_MODE = "BOOT_MODE";
	public static final String BOOT_MODE_NORMAL = "normal";

	@Override
	protected void initInfo() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.user_register_byemail);
		initTitleView();

		tv_register_byphone = (TextView) findViewById(R.id.tv_register_byphone);
		tv_register_byphone.setOnClickListener(this);
		bt_ur_submit = (Button) findViewById(R.id.bt_ur_submit);
		bt_ur_submit.setOnClickListener(this);

		et_ur_email_acount = (EditText) findViewById(R.id.et_ur_email_acount);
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
		presenter = new UserRegisterByEmailPresenter(this, layoutInflater);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			finish();
			break;
		case R.id.tv_register_byphone:
			Intent intent = new Intent(this, UserRegisterByPhoneActivity.class);
			Bundle args = new Bundle();
			args.putString(BOOT_MODE, BOOT_MODE_NORMAL);
			intent.putExtras(args);
			startActivity(intent);
			// This screen finishes after starting phone registration, so pressing back there does
			// not return here.
			finish();
			break;
		case R.id.bt_ur_submit:
			// The checks run left to right and stop at the first empty field, so only one toast
			// appears.
			if (getEmailAddress() != null && getPassword() != null && getRepassword() != null) {
				presenter.register();
			}
			break;
		}
	}

	@Override
	public String getEmailAddress() {
		// The text is trimmed before the empty check, so an entry of only spaces counts as empty
		// and shows the account toast.
		String emailAddress = et_ur_email_acount.getText().toString().trim();
		if (!TextUtils.isEmpty(emailAddress))  {
			return emailAddress;
		} else {
			displayToast(R.string.user_login_toast_accounts);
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
		String password = et_ur_repassword.getText().toString().trim();
		if (!TextUtils.isEmpty(password)) {
			return password;
		} else {
			displayToast(R.string.user_login_toast_password);
			return null;
		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
	}

	@Override
	public void registerResult(ParseSingleUserInfoBean userBeen) {
		// Only the code decides the outcome; the user bean is passed along but not read.
		registerJump(userBeen.getData(), userBeen.getCode());
	}

	private void registerJump(UserInfoBean userBeen, int code) {
		int userCode = code;
		// Code 1 opens email login and closes this screen through titleBack; code 0 shows a toast,
		// and any other code is ignored.
		switch (userCode) {
		case 0:
			displayToast(R.string.user_register_toast_register_failure);
			break;
		case 1:

			displayToast(R.string.user_register_toast_register_succes);
			Intent intent = new Intent(this, UserLoginByEmailActivity.class);
			startActivity(intent);

			titleBack();
			break;
		default:
			break;
		}

	}


}
