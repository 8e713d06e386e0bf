/*
 * Runs the username-and-password login screen reached from the phone login screen, sharing
 * UserLoginPresenter and IUserLoginView with it. The login button checks both fields and calls
 * presenter.login; a success stores the credentials, sets the user and company beans and closes
 * the screen. It also handles the third-party path: selectResult either opens UserBindActivity or
 * asks the presenter to check the binding, and a successful outLoginResult binds the openID to the
 * returned user. Leaving by the close icon or the back key reopens the phone login screen in
 * normal mode.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.UserLoginPresenter;
import com.garterex.toafrica.view.IUserLoginView;

public class UserLoginChangeModeActivity extends BaseActivity<UserLoginPresenter> implements
		IUserLoginView, View.OnClickListener, TextWatcher {

	private Button bt_ul_login;
	private Button bt_ul_register;
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;
	private TextView tv_ur_forgot;

	private EditText et_ur_username;
	private EditText et_ur_password;

	/**
	 * Shared by the registration and close paths; each one assigns a new Bundle before filling it.
	 */
	private Bundle bundle;

	@Override
	protected void initInfo() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.user_login_change_mode);
		initTitleView();

		et_ur_username = (EditText) findViewById(R.id.et_ur_username);
		et_ur_password = (EditText) findViewById(R.id.et_ur_password);
		bt_ul_login = (Button) findViewById(R.id.bt_ul_login);
		bt_ul_register = (Button) findViewById(R.id.bt_ul_register);
		bt_ul_login.setOnClickListener(this);
		bt_ul_register.setOnClickListener(this);
		tv_ur_forgot = (TextView) findViewById(R.id.tv_ur_forgot);
		tv_ur_forgot.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		// The back icon is replaced by a close image, which matches the slide-back exit done by
		// closeActivity.
		iv_title_back.setImageResource(R.drawable.close_popupwindow);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.user_login_change_mode_title);
	}

	@Override
	protected void initData() {

		presenter = new UserLoginPresenter(this, layoutInflater);
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_ur_forgot:
			Intent intent1 = new Intent(this, UserRetrieveActivity.class);
			startActivity(intent1);
			break;
		case R.id.bt_ul_login:
			if (presenter != null) {
				// Both fields must be non-empty; each getter shows its own toast when it returns
				// null, and an empty username stops the check before the password is read.
				if (getUserName() != null && getPassword() != null) {
					presenter.login();
				}
			}
			
			break;
		case R.id.bt_ul_register:
			bundle = new Bundle();
			bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
			Intent intent = new Intent(this, UserRegisterByPhoneActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// The activity is removed from activityStack before finish, so the stack no longer
			// holds it.
			activityStack.remove(this);
			finish();
			break;
		case R.id.iv_title_back:
			activityStack.remove(this);
			finish();
			// closeActivity runs after finish and reopens the phone login screen in normal mode
			// with the slide-back animation.
			closeActivity();
			break;
		}
	}
	
	private void closeActivity() {
		Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
		bundle = new Bundle();
		bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
    	intent.putExtras(bundle);
    	startActivity(intent);
		overridePendingTransition(R.anim.anim_login_mode_translate_back_int, R.anim.anim_login_mode_translate_back_out);
	}
	
	@Override
	public void onBackPressed() {
		// Default back handling finishes this screen; closeActivity then reopens phone login, just
		// as the close icon does.
		super.onBackPressed();
		closeActivity();
	}

	public String getUserName() {
		String account = getStringByTextView(et_ur_username);
		if (account != null && !account.equals("")) {
			return account;
		} else {
			displayToast(R.string.user_login_toast_accounts);
			return null;
		}
	}

	@Override
	public String getPassword() {
		String password = getStringByTextView(et_ur_password);
		if (password != null && !password.equals("")) {
			return password;
		} else {
			displayToast(R.string.user_login_toast_password);
			return null;
		}
	}

	@Override
    public void loginResult(ParseSingleUserInfoBean usersBean) {
        int code = usersBean.getCode();
        // Only codes 0 and 1 are handled; any other code changes nothing.
        switch (code) {
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                // storeUserInfo reads the fields again, so the saved name has no country prefix,
                // unlike on the phone screen.
                storeUserInfo();
                displayToast(R.string.user_login_toast_login_succes);

                CommonConstants.setUserInfoBean(usersBean.getData());
                // This path also stores the company bean from the result, which the phone login
                // screen does not do.
                CommonConstants.setCompanyInfoBean(usersBean.getCompany());
                closeSoftkeyboard();
                activityStack.remove(this);
                finish();
                break;
        }
    }

    private void closeSoftkeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(et_ur_password.getWindowToken(), 0);
    }

    private void storeUserInfo() {
        initSharedPreferences();
        // Each getter shows a toast and returns null if its field is empty at this point.
        edit.putString("user_login_name", getUserName());
        edit.putString("user_login_password", getPassword());
        edit.commit();
    }

	@Override
	public void handleException(Exception e) {
		super.handleException(e);
		if (e instanceof NetWorkException) {
			// 当网络被禁用时候提示框
			displayToast(getResources().getString(R.string.network_available));
		}
	}

	@Override
	public void getCartCountSharedpreference(int cartCount) {
		
	}

	@Override
	public void saveUnreadMailNumData(int unreadMailNum) {
		
	}

	@Override
	public String getFullPhoneName() {
		// Returns the bare username with no prefix, the same result as getUserName.
		String account = getStringByTextView(et_ur_username);
		if (account != null && !account.equals("")) {
			return account;
		} else {
			displayToast(R.string.user_login_toast_accounts);
			return null;
		}
	}

	@Override
	public void queryUserResult(ParseSingleUserInfoBean bean, String uname, String pwd, String userTel) {
		UserInfoBean userBean = bean.getData();
		if (userBean != null) {
			displayToast(R.string.user_login_toast_login_succes);
			CommonConstants.setUserInfoBean(bean.getData());
			closeSoftkeyboard();
			titleBack();
		}
	}

	@Override
	public void outLoginResult(ParseSingleUserInfoBean userBeen, String openID, String type) {
		int code = userBeen.getCode();

		switch (code) {
		case 0:
			//登陆失败
			displayToast(R.string.user_login_toast_login_failure);
			break;
		case 1:

			// 登陆成功
			long userId = userBeen.getData().getId();
			CommonConstants.setUserInfoBean(userBeen.getData());
			presenter.bind(userId, openID, type);
			
			break;
	}
	}

	@Override
	public void selectResult(ParseMultiUserBeen multiParsableData, String type, String displayName, String openID) {
		// An empty list sends the user to UserBindActivity with displayName, openID and type; a
		// non-empty list has the presenter check the existing binding through isBindOutLogin.
		if (multiParsableData.getDataList().size() == 0) {
			Bundle args = new Bundle();
			args.putString(UserLoginByPhoneActivity.DISPLAY_NAME, displayName);
			args.putString(UserLoginByPhoneActivity.OPEN_ID, openID);
			args.putString(UserLoginByPhoneActivity.LOGIN_TYPE, type);
			Intent intent = new Intent(UserLoginChangeModeActivity.this, UserBindActivity.class);
			intent.putExtras(args);
			startActivity(intent);
		} else {

		//接口返回一个账号信息,根据openID做登录
		presenter.isBindOutLogin(openID, type);

		}
	}
	
	@Override
    public void bindResult(BaseResultBean baseBean) {
    }

}
