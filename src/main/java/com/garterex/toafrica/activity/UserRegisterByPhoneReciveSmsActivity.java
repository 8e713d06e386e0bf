/*
 * Screen for entering the SMS code during sign-up. It reads the captcha key, phone, country code
 * and optional third-party data from the intent. A 30-second countdown runs on a worker thread and
 * posts each remaining second to a main-thread Handler, which updates the resend button. Submit
 * calls presenter.startVerification, which reads the code and key through the getters.
 * validateResult moves to the detail screen only when the message is exactly "Success.". Resend
 * calls startSmsAgain, and setValue either stores the new key and restarts the countdown or
 * re-enables resend on failure.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.util.ToastUtil;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.SubThreadExecutorImp;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.presenter.UserRegisterReciveSmsPresenter;
import com.garterex.toafrica.view.IUserRegisterReciveSmsView;

/**
 * 手机注册 输入验证码
 */
public class UserRegisterByPhoneReciveSmsActivity extends BaseActivity<UserRegisterReciveSmsPresenter> implements IUserRegisterReciveSmsView, View.OnClickListener {
    private Button bt_ur_submit;//提交按钮
    private Button bt_sms_time;//验证码重发按钮
    private TextView tv_user_detail_phone;// 验证码发送成功后提示文字
    private EditText et_ur_validation;// 验证码输入编辑框
    private UserRegisterReciveSmsPresenter presenter;
    /**
     * Message code that the handler matches, i.e. 1.
     */
    private static final int timeCount = 1;
    private String captchaKey;
    private String verificationCode;
    private String phoneNumber;
    private String countryCode;
    private String outUserId;
    private String outUserType;
    private boolean isBind;


    /**
     * Built with no Looper argument, so it binds to the thread creating the activity, the main
     * thread. That lets handleMessage touch views posted from the worker thread.
     */
    private Handler handler = new Handler() {
        int times;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The remaining seconds travel in msg.obj as a boxed int and are unboxed here.
                times = (int) msg.obj;
                bt_sms_time.setText("Regain(" + times + "s)");
                // At zero the button takes its active colours and becomes clickable again, ending
                // the countdown.
                if (times == 0) {
                    bt_sms_time.setTextColor(getResources().getColor(R.color.text_vadiation_bg_color));
                    bt_sms_time.setText("Regain");
                    bt_sms_time.setClickable(true);
                    bt_sms_time.setBackgroundColor(getResources().getColor(R.color.et_solid_color));
                }
            }
        }
    };

    @Override

    protected void initInfo() {
        captchaKey = getIntent().getStringExtra("captchaKey");
        phoneNumber = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");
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
        setContentView(R.layout.user_register_receivesms);
        initTitleView();
        // Started before bt_sms_time is looked up. The first tick comes after a one-second sleep
        // and is handled on the main thread after initView returns, by which point the button is
        // assigned.
        countdownTime();

        bt_ur_submit = (Button) findViewById(R.id.bt_ur_submit);
        bt_ur_submit.setOnClickListener(this);
        bt_sms_time = (Button) findViewById(R.id.bt_sms_time);
        // Resend stays disabled and white until the countdown reaches zero.
        bt_sms_time.setClickable(false);
        bt_sms_time.setBackgroundColor(Color.WHITE);
        bt_sms_time.setOnClickListener(this);
        tv_user_detail_phone = (TextView) findViewById(R.id.tv_user_detail_phone);
        // The phone extra may already carry a prefix and space, e.g. "234 801234" is shown as
        // "+234 801234".
        tv_user_detail_phone.setText("+" + phoneNumber);
        et_ur_validation = (EditText) findViewById(R.id.et_ur_validation);
    }

    /**
     * 倒计时
     */
    private void countdownTime() {
        SubThreadExecutorImp.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Sends 30, 29, …, 0, which is 31 messages one second apart. The button shows
                // "Regain(30s)" after one second and "Regain" after about 31 seconds.
                int time = 30;
                for (; time >= 0; time--) {
                    try {
                        Thread.sleep(1000);
                        Message message = handler.obtainMessage();
                        message.obj = time;
                        message.what = timeCount;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void initTitleView() {
        ImageView iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new UserRegisterReciveSmsPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_ur_submit:
                // The code field is checked before the key, so an empty code is reported first. A
                // null key returns without a toast.
                if (presenter != null) {
                    if(getValidation()==null){
                        return;
                    }
                    if(getCaptchaKey()==null){
                        return;
                    }
                    bt_ur_submit.setText(R.string.user_register_bt_toast);
                    // Submit is disabled until validateResult reports a failure or this screen
                    // closes.
                    bt_ur_submit.setClickable(false);
                    presenter.startVerification();
                }
                break;
            case R.id.bt_sms_time:
                // Disabled right away so the request cannot be sent twice. setValue re-enables it
                // if no new key arrives.
                presenter.startSmsAgain();
                bt_sms_time.setClickable(false);
                bt_sms_time.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void setValue(String captchaKey) {
        // A null key means the resend failed, so resend is made available again at once, with no
        // countdown.
        if (captchaKey == null) {
            ToastUtil.showFailToast(this);
            bt_sms_time.setClickable(true);
            bt_sms_time.setBackgroundColor(getResources().getColor(R.color.et_solid_color));
        } else {
            // 重新获取到验证码后再次倒计时
            this.captchaKey = captchaKey;
            countdownTime();
        }
    }


    @Override
    public String getValidation() {
        verificationCode = et_ur_validation.getText().toString().trim();
        if(!TextUtils.isEmpty(verificationCode)){
            return verificationCode;
        }
        else {
            // Shows the same toast text as an empty account field.
            displayToast(R.string.user_login_toast_accounts);
            return null;}
    }

    @Override
    public String phoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getCaptchaKey() {
        return captchaKey;
    }

    @Override
    public void validateResult(BaseResultBean data) {
        String message = data.getMessage();
        Log.d("ABB", message);
        // Only this exact message text counts as success. Any other text re-enables submit with a
        // toast.
        if (message.equals("Success.")) {
            Intent intent = new Intent(UserRegisterByPhoneReciveSmsActivity.this, UserRegisterByPhoneDetailActivity.class);
            intent.putExtra("countryCode", countryCode);//发送国家代码
            intent.putExtra("phone", phoneNumber);//发送输入的手机号码
            // The third-party extras are passed only when this screen received them, so the detail
            // screen keeps the same flow.
            if (isBind){
                intent.putExtra("outUserId", outUserId); //发送第三方账户id
                intent.putExtra("outUserType", outUserType); //发送第三方登录方式
            }
            startActivity(intent);
            //关闭当前页面
            titleBack();
        } else {
            displayToast(R.string.user_register_send_verification);
            bt_ur_submit.setText(R.string.user_register_tv_submit);
            bt_ur_submit.setClickable(true);

        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

}
