/*
 * Final step of password recovery. It takes the "data" string from the launching intent, collects
 * a new password and its confirmation, checks that both are non-empty and equal, then asks the
 * presenter to submit the change. The presenter reads what it needs back through the view getters
 * and reports through retriveResult. There, code 1 shows a success toast and closes the screen,
 * and code 0 shows an error toast.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.MendDataBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.presenter.UserRetrievePasswordPresenter;
import com.garterex.toafrica.view.IUserRetrievePasswordView;

/**
 *@desc:找回密码
 **/
public class UserRetrievePasswordActivity extends BaseActivity<UserRetrievePasswordPresenter> implements IUserRetrievePasswordView,
        View.OnClickListener {
    private ImageView                   iv_title_back;                            //title返回键
    private TextView                    tv_title_name;                            //title名称
    private EditText                    et_ur_password,et_ur_repassword;            //密码输入
    private Button                      bt_ur_submit;                            //提交按钮
    /**
     * Set by getPassword and judgeRepassword on each submit click. comparePassword reads both, so
     * it depends on those two having run first in the same click.
     */
    private String                      password, repassword;                     //密码
    /**
     * Raw string from the "data" intent extra. getUserId_2 returns it unchanged, and
     * getMendDataBean parses it as MendDataBean JSON.
     */
    private String                      data;                                    //数据
    @Override
    protected void initInfo() {
        data=getIntent().getStringExtra("data");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_retrieve_password_detail);
        initTitleView();//初始化title
        et_ur_password= (EditText) findViewById(R.id.et_ur_password);//密码输入
        et_ur_repassword= (EditText) findViewById(R.id.et_ur_repassword);//密码输入
        bt_ur_submit= (Button) findViewById(R.id.bt_ur_submit);            //提交按钮
        bt_ur_submit.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);//标题
        tv_title_name.setText(R.string.user_retrieve_title);
        iv_title_back= (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        presenter=new UserRetrievePasswordPresenter(this,layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //提交按钮
            case R.id.bt_ur_submit:
                // The && chain short-circuits left to right. getPassword sets password,
                // judgeRepassword then sets repassword, and only after both can comparePassword
                // compare them. The first failing check shows its toast and later checks are
                // skipped; for example, an empty confirmation shows the password toast and
                // comparePassword never runs.
                if (presenter!=null&&getPassword()!=null&&judgeRepassword()!=false&&comparePassword()!=false){
                    presenter.requestModifyPassword();
                }
                break;
            case R.id.iv_title_back://返回
                finish();
                break;
        }
    }
    @Override
    public String getPassword() {
        // Trimmed, so a password of only spaces counts as empty and leading or trailing spaces are
        // never submitted.
        password =et_ur_password.getText().toString().trim();
        if (!password.isEmpty()){
            return password;
        }else {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
    }

    /**
     * 判断确认密码是否为空
     * @return
     */
    public boolean judgeRepassword() {
        repassword =et_ur_repassword.getText().toString().trim();
        if (!repassword.isEmpty()){
            return true;
        }else {
            displayToast(R.string.user_login_toast_password);
            return false;
        }
    }

    /**
     * 比较密码
     * @return
     */
    public boolean comparePassword() {
        // password is non-null here only because onClick calls getPassword first and stops when it
        // returns null.
        if (password.equals(repassword)){
            return true;
        }else {
            displayToast(R.string.user_login_toast_compare_password);
            return false;
        }
    }

    @Override
    public String getUserId_2() {
        return data;
    }

    @Override
    public MendDataBean getMendDataBean() {
        MendDataBean userDataInfoBean =null;
        try {
            // A parse failure is caught and printed, so callers receive null instead of an
            // exception and must handle null.
            userDataInfoBean=  FastJsonUtils.getSingleBean(data,MendDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDataInfoBean;
    }

    @Override
    public void retriveResult(BaseResultBean baseResultBean) {
        retriveJump(baseResultBean.getCode());
    }

    private void retriveJump(int code) {
        // Codes other than 0 and 1 fall through with no feedback to the user.
        switch (code){
            case 0:
                displayToast(R.string.user_retrieve_username_error);
                break;
            case 1:
                displayToast(R.string.user_retrieve_password_sucsess);
                titleBack();
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }
}
