/*
 * Verification-code step of password recovery. The intent supplies captchaKey, phone, countryCode
 * and data. On creation a 30-second countdown runs on a worker thread and posts each remaining
 * second to the handler, which relabels the resend button and enables it at zero. Submit needs a
 * non-empty code and a captchaKey before calling presenter.startVerification; result code 1 opens
 * UserRetrievePasswordActivity with the same data. A resend calls presenter.startSmsAgain, and
 * setValue then either stores the new key and restarts the countdown, or restores the button when
 * it gets null.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.garterex.toafrica.presenter.UserRetrieveReciveSmsPresenter;
import com.garterex.toafrica.view.IUserRetrieveReciveSmsView;

/**
 *@desc  找回密码验证
 **/
public class UserRetrieveReciveSmsActivity extends BaseActivity<UserRetrieveReciveSmsPresenter> implements IUserRetrieveReciveSmsView,
        View.OnClickListener{
    private ImageView             iv_title_back;                            //title返回键
    private TextView              tv_title_name,tv_user_detail_phone;      //title名称，电话号码
    private EditText              et_ur_validation;                          //验证码输入
    private Button                bt_ur_submit,bt_sms_time;                 //验证按钮
    private String                captchaKey ;                              //标识
    private String                phone ;                                   //电话
    private String                countryCode;                              //区号
    private String                data;
    /**
     * Message "what" tag for countdown ticks, not the countdown value itself.
     */
    private static final int      timeCount=1;                              //倒计时

    @Override
    protected void initInfo() {
        captchaKey =getIntent().getStringExtra("captchaKey");//标识
        phone=getIntent().getStringExtra("phone");//电话
        countryCode=getIntent().getStringExtra("countryCode");//区号
        data=getIntent().getStringExtra("data");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_register_receivesms);
        initTitleView();     //初始化title
        // Called before bt_sms_time is looked up. This works because tick messages are handled on
        // the thread that created the handler, so none can run until initView has returned, and
        // the first tick is also delayed by a one-second sleep.
        countdownTime();    //短信倒计时
        et_ur_validation= (EditText) findViewById(R.id.et_ur_validation);//短信验证码输入
        bt_ur_submit= (Button) findViewById(R.id.bt_ur_submit); //提交按钮
        bt_ur_submit.setOnClickListener(this);

        bt_sms_time= (Button) findViewById(R.id.bt_sms_time);
        // Kept unclickable with a white background until the countdown reaches zero.
        bt_sms_time.setClickable(false);
        bt_sms_time.setBackgroundColor(Color.WHITE);
        bt_sms_time.setOnClickListener(this);

        tv_user_detail_phone= (TextView) findViewById(R.id.tv_user_detail_phone);
        //电话号码
        tv_user_detail_phone.setText("+"+phone);

    }

    /**
     * 倒计时
     */
    private void countdownTime() {
        SubThreadExecutorImp.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Sends 31 ticks, from 30 down to 0, each after a one-second sleep. The first
                // label reads 30s about one second after start, and 0 arrives about 31 seconds
                // after start.
                for (int i=30;i>=0;i--){

                    try {

                        Thread.sleep(1*1000);
                        // The worker thread never touches views directly; it only posts the
                        // remaining seconds to handler, whose handleMessage updates the button.
                        Message m=handler.obtainMessage();
                        m.obj=i;
                        m.what=timeCount;
                        handler.sendMessage(m);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case timeCount:
                    int times= (int) msg.obj;
                    bt_sms_time.setText("Regain("+times+"s)");
                    // At zero the label drops the seconds, and the button becomes clickable with
                    // the et_solid_color background.
                    if (times==0){
                        bt_sms_time.setTextColor(getResources().getColor(R.color.text_vadiation_bg_color));
                        bt_sms_time.setText("Regain");
                        bt_sms_time.setClickable(true);
                        bt_sms_time.setBackgroundColor(getResources().getColor(R.color.et_solid_color));
                    }
                    break;
            }
        }
    };


    @Override
    protected void initTitleView() {
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);//标题
        tv_title_name.setText(R.string.user_retrieve_title);
        iv_title_back= (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter=new UserRetrieveReciveSmsPresenter(this,layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //提交按钮
            case R.id.bt_ur_submit:
                if (presenter!=null&&getValidation()!=null&&getCaptchaKey()!=null){
                    presenter.startVerification();
                }
                break;
            case R.id.iv_title_back://返回
                finish();
                break;
            case R.id.bt_sms_time://点击发送验证码倒计时
                presenter.startSmsAgain();
                // The button stays disabled until setValue either reports a failed resend or
                // starts a new countdown that reaches zero.
                bt_sms_time.setClickable(false);
                bt_sms_time.setBackgroundColor(Color.WHITE);
                break;
        }
    }

    @Override
    public String getValidation() {
        String wlidation  =et_ur_validation.getText().toString().trim();
        if (!wlidation.isEmpty()){
            return wlidation ;
        }else {
            displayToast(R.string.user_register_toast_accounts);
            return null;
        }
    }

    @Override
    public String phoneNumber() {
        return phone;
    }

    @Override
    public String getCaptchaKey() {
        // Both branches yield captchaKey itself. When it is null, the submit click does nothing
        // and shows no message.
        if (captchaKey !=null){
            return captchaKey;
        }else {
            return null;
        }
    }

    @Override
    public void validateResult(BaseResultBean baseResultBean) {
        // The int argument selects the private validateResult(int) overload, so this call does not
        // recurse.
        validateResult(baseResultBean.getCode());
    }

    /**
     * 再次获取短信验证的标识
     * @param value
     */
    @Override
    public void setValue(String value) {
        // A null value is treated as a failed resend: a generic fail toast appears and the button
        // is made clickable again.
        if (value==null){
            ToastUtil.showFailToast(this);
            bt_sms_time.setClickable(true);
            bt_sms_time.setBackgroundColor(getResources().getColor(R.color.et_solid_color));
        }else {
            //更新标识
            captchaKey =value;
            // The new key replaces the old one for the next startVerification, and a fresh
            // 30-second countdown begins.
            countdownTime();
        }
    }

    private void validateResult(int code) {
        switch (code){
            case 0://非法值
                displayToast(R.string.user_register_toast_validation_error);
                break;
            case 1://合法
                //跳转下一页
                Intent intent=new Intent(UserRetrieveReciveSmsActivity.this,UserRetrievePasswordActivity.class);
                // data is passed through unchanged so the next screen can parse it into its
                // MendDataBean.
                intent.putExtra("data",data);
                startActivity(intent);
                titleBack();
                break;
        }
    }
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }
}
