/*
 * Logs a user into an existing account by account name and password, then links an external
 * identity (openID and type from the launch extras) to that account. The login button checks both
 * fields before presenter.login is called. On code 1, loginResult stores the returned user and
 * calls presenter.bind with that user's id and name plus openID and type. bindResult only shows a
 * toast. Binding therefore happens only after a successful login.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.presenter.UserBindLoginPresenter;
import com.garterex.toafrica.view.IUserBindLoginView;

/**
 * custom：绑定登录页
 **/

public class UserBindLoginActivity extends BaseActivity<UserBindLoginPresenter> implements IUserBindLoginView,
        View.OnClickListener {
    /**
     * Extra keys read by initInfo. They hold the same strings as the keys in UserBindActivity, so
     * a bundle built with either set of constants can be read here.
     */
    public static final String OPEN_ID = "openID";
    public static final String LOGIN_TYPE = "type";

    private EditText et_ubl_account, et_ubl_pwd;
    private Button bt_ubl_login;
    private TextView tv_ubl_retrieve, tv_title_name;
    private ImageView iv_title_back;
    private String openID, type;

    @Override
    protected void initInfo() {
        // Expects extras on the launching Intent. A missing key leaves openID or type null, and
        // that value is passed to bind unchanged.
        Bundle bundle = getIntent().getExtras();
        openID = bundle.getString(OPEN_ID);
        type = bundle.getString(LOGIN_TYPE);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_bind_login);
        initTitleView();
        et_ubl_account = (EditText) findViewById(R.id.et_ubl_account);
        et_ubl_pwd = (EditText) findViewById(R.id.et_ubl_pwd);
        bt_ubl_login = (Button) findViewById(R.id.bt_ubl_login);
        tv_ubl_retrieve = (TextView) findViewById(R.id.tv_ubl_retrieve);
        bt_ubl_login.setOnClickListener(this);
        tv_ubl_retrieve.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.user_bind_login_title);
    }

    @Override
    protected void initData() {
        presenter = new UserBindLoginPresenter(this, layoutInflater);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.tv_ubl_retrieve:
                startActivity(new Intent(this, UserRetrieveActivity.class));
                break;
            case R.id.bt_ubl_login:
                // The && short-circuits, so getUserName runs first. An empty account field shows
                // only the account toast and never reaches the password check.
                if (presenter != null && getUserName() != null && getPassword() != null) {
                    presenter.login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取输入用户名
     */
    @Override
    public String getUserName() {
        // trim drops only the spaces around the text: "  bob " becomes "bob", and an entry of
        // spaces alone counts as empty and triggers the toast.
        String userName = et_ubl_account.getText().toString().trim();
        if (userName == null || userName.equals("")) {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        }
        return userName;
    }

    /**
     * 获取输入密码
     */
    @Override
    public String getPassword() {
        String password = et_ubl_pwd.getText().toString().trim();
        if (password == null || password.equals("")) {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
        return password;
    }

    @Override
    public void loginResult(ParseSingleUserInfoBean dataBean) {
        // Only codes 0 and 1 are handled; any other code falls through the switch and nothing
        // happens.
        switch (dataBean.getCode()) {
            case 0:
                displayToast(R.string.user_bind_login_toast_failure);
                break;
            case 1:
                // The user info is stored before bind, so it stays set even if binding later
                // fails. Both fields are read again here, so a field cleared since the button was
                // pressed shows its toast and bind is skipped.
                CommonConstants.setUserInfoBean(dataBean.getData());
                if (presenter != null && getUserName() != null && getPassword() != null) {
                    presenter.bind(dataBean.getData().getId(), dataBean.getData().getUserName(), openID, type);
                }
                break;
        }
    }

    @Override
    public void bindResult(BaseResultBean dataBean) {
        // The screen stays open whether binding succeeds or fails. Codes other than 0 and 1 are
        // ignored.
        switch (dataBean.getCode()) {
            case 0:
                displayToast(R.string.user_bind_login_toast_failure);
                break;
            case 1:
                displayToast(R.string.user_bind_login_toast_succes);
                break;
        }
    }
}
