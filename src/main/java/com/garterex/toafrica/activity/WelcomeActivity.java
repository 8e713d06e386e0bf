/*
 * Splash screen. It shows the start image and starts the presenter's background tasks without a
 * dialog. After two seconds a worker thread posts a message that opens HomeActivity. Errors
 * reported through handleException or handleJsonExcetpion go home at once, and homeEntered makes
 * sure only the first of these paths takes effect.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.SubThreadExecutorImp;
import com.garterex.toafrica.presenter.WelcomePresenter;
import com.garterex.toafrica.view.IWelcomeView;

import org.json.JSONException;

/**
 *@desc：起始页
 **/

public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements IWelcomeView {



    private static final String     TAG=WelcomeActivity.class.getSimpleName();
    private ImageView               iv_home_start;                              //起始页
    private static final  int       WELCOME_PICTURE =0x00;                     //起始页消息标识
    /**
     * Set on the first enterHome call; every later call returns immediately.
     */
    private boolean                 homeEntered;                               //是否已进入首页
    @Override
    protected void initInfo() {

    }

    /**
     * 本地资源起始页控制
     */
    private void welcomeUIControl() {
        iv_home_start.setVisibility(View.VISIBLE);//起始页显示
        SubThreadExecutorImp.getInstance().run(new Runnable() {
            private Message m;
            @Override
            public void run() {
                try {
                    // A fixed two-second display. If the sleep is interrupted, no message is sent
                    // and this path never opens the home screen.
                    Thread.sleep(2000);
                    m = Message.obtain();
                    m.what=WELCOME_PICTURE;
                    handler.sendMessage(m);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void initView() {
        setContentView(R.layout.welcome_activity);
        iv_home_start= (ImageView) findViewById(R.id.iv_home_start);
        // The timer runs independently of the presenter tasks started in initData; nothing here
        // waits for those tasks to finish.
        welcomeUIControl();
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initData() {
        presenter=new WelcomePresenter(this,layoutInflater);

        presenter.exeuteMultiTasksNoDiaLog();

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==WELCOME_PICTURE){
            enterHome();
            }
        }
    };

    private void enterHome() {
        // Without this check, a presenter error arriving before or after the timer message would
        // start HomeActivity a second time.
        if (homeEntered) {
            return;
        }
        homeEntered = true;
        startActivity(new Intent(this,HomeActivity.class));
        Log.v("dream","dream2");
        titleBack();
    }

    @Override
    public void handleException(Exception exception) {
        super.handleException(exception);
        enterHome();
    }

    @Override
    public void handleJsonExcetpion(JSONException jsonException) {
        super.handleJsonExcetpion(jsonException);
        enterHome();
    }

}
