/*
 * Greets a user who signed in from outside and offers two ways forward: log into an existing
 * account by phone, or register a new one by phone. initInfo copies the name, openID and type from
 * the launch extras into fields. initView then shows the name in the greeting, and onClick passes
 * openID and type on to whichever screen is chosen, in that screen's out-login mode. bindResult
 * and setListAdapter have empty bodies.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.UserBindPresenter;
import com.garterex.toafrica.view.IUserBindView;

/**
 * custom：绑定用户
 **/

public class UserBindActivity extends BaseActivity<UserBindPresenter> implements IUserBindView, View.OnClickListener {
    /**
     * Extra keys for this screen. UserLoginByEmailActivity.selectResult fills them when it opens
     * this screen, and onClick reuses OPEN_ID and LOGIN_TYPE as keys in the bundles it sends on.
     */
    public static final String DISPLAY_NAME = "displayName";
    public static final String OPEN_ID = "openID";
    public static final String LOGIN_TYPE = "type";
    public static final String USER_ID="userId";
    private ImageView iv_title_back;
    private TextView tv_title_name, tv_ub_dear;
    private Button bt_ub_create, bt_ub_bind;
    private String displayName;
    private String openID;
    private String type;
    private String userId;


    @Override
    protected void initInfo() {
        // Expects the launching Intent to carry extras; any key that is absent comes back as null.
        Bundle bundle = getIntent().getExtras();
        displayName = bundle.getString(DISPLAY_NAME);
        openID = bundle.getString(OPEN_ID);
        type = bundle.getString(LOGIN_TYPE);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_bind);
        initTitleView();
        tv_ub_dear = (TextView) findViewById(R.id.tv_ub_dear);
        bt_ub_create = (Button) findViewById(R.id.bt_ub_create);
        bt_ub_bind = (Button) findViewById(R.id.bt_ub_bind);

        // Relies on initInfo having set displayName first. A null name is shown as the text "null"
        // through string concatenation.
        tv_ub_dear.setText(getString(R.string.user_bind_hi) + " " + displayName + getString(R.string.symbol_colon));
        bt_ub_create.setOnClickListener(this);
        bt_ub_bind.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.user_bind_title);
    }

    @Override
    protected void initData() {
        presenter = new UserBindPresenter(this, layoutInflater);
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
            case R.id.bt_ub_bind:
                displayToast(R.string.user_bind_to_account_toast);
                Bundle bundle = new Bundle();
                bundle.putString(OPEN_ID, openID);
                bundle.putString(LOGIN_TYPE, type);
                // Out-login mode marks this phone login as part of account linking, unlike the
                // normal mode the email login screen uses when it opens the same screen.
                bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_OUT_LOGIN);
                Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.bt_ub_create:
                // Registration gets the same openID and type as the bind path, so either choice
                // carries the external identity forward.
                Bundle bundleReg = new Bundle();
                bundleReg.putString(UserRegisterByPhoneActivity.BOOT_MODE, UserRegisterByPhoneActivity.BOOT_MODE_OUT_LOGIN);
                bundleReg.putString(OPEN_ID, openID);
                bundleReg.putString(LOGIN_TYPE, type);
                Intent intentReg = new Intent(this, UserRegisterByPhoneActivity.class);
                intentReg.putExtras(bundleReg);
                startActivity(intentReg);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindResult(Object dataBean) {
    }


}
