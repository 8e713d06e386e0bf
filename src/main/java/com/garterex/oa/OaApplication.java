/*
 * Application object that starts the IM connection at launch and holds process-wide state.
 * onCreate loads the stored credentials. If a login name exists, startRim posts to a main-looper
 * handler, which starts and binds ConnectionService. The bind callback stores the service and runs
 * login, which checks the name and network, runs a LoginTask on a pool thread and turns failures
 * into toasts. exit undoes this by logging out, stopping the service and clearing the field. The
 * class also keeps a server-clock estimate and a lazily built icon loader and job pool.
 */
package com.garterex.oa;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.garterex.im.client.IncompatibleProtocolException;
import com.garterex.im.client.LoginFailedException;
import com.garterex.im.extension.packet.AccountNotActivateExtension;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.im.protocol.packet.ProviderManager;
import com.garterex.oa.im.imconnectionservice.CompanyAccountMgr;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.util.OaUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.job.JobPool;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.LoginTask;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OaApplication extends MultiDexApplication implements IOaInterface {
    public final static int NOTIFICATION_ADD_FRIEND_ID = -0x1111;
    public final static int NOTIFICATION_ID = -0x1112;
    public final static int NOTIFICATION_VERSION = -0x1113;

    /**
     * These are static so the static block and judgeAccount can set them before login reads them.
     */
    public static String mUname;//用户名
    public static String mPwd;//密码

    static {
        // Extension codes registered here are the ones looked up later; the login failure handler
        // reads code 3 back as AccountNotActivateExtension.
        ProviderManager.getInstance().registerPacketExtension(3, AccountNotActivateExtension.class);
        ProviderManager.getInstance().registerPacketExtension(6, UserSessionPacketExtension.class);
        // These values stay in place when judgeAccount finds no stored login name.
        mUname = "10000000000";
        mPwd = "PASSWORD_PLACEHOLDER";
    }

    public IconLoader iconLoader;

    public Activity mainActivity;

    public JobPool jobPool;

    public AtomicBoolean wasLoggedOn = new AtomicBoolean(false);

    /**
     * Together these map the last known server time onto the elapsed-realtime clock; -1 means no
     * server time has been saved yet.
     */
    private long serverTime = -1L;
    private long upClock = -1L;

    private CompanyAccountMgr companyAccountMgr = new CompanyAccountMgr(this);

    /**
     * Built on the first call and reused afterwards.
     */
    public IconLoader getIconLoader() {
        if (iconLoader == null) {
            iconLoader = new IconLoader(getApplicationContext());
        }
        return iconLoader;
    }

    public ConnectionService getConnectionService() {
        return connectionService;
    }

    /**
     * 单位账号管理.
     */
    public CompanyAccountMgr getCompanyAccountMgr() {
        return companyAccountMgr;
    }

    /**
     * 网络是否连接.
     */
    public boolean networkConnect() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // Having no active network counts as not connected.
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("RIM_log", "Applicatoin onCreate + " + android.os.Process.myPid());
        // The connection is started only when a login name was saved earlier.
        if (judgeAccount()) {
            startRim();
        }
    }

    public void startRim() {
        // The message content is ignored; any message makes the handler start the service, bind to
        // it and log in.
        connectionHandler.sendEmptyMessage(0);
    }

    /**
     * 从保存的登录信息中读取账号和密码.
     */
    public boolean judgeAccount() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("savepass", Context.MODE_PRIVATE);
        String loginName = preferences.getString("loginName", null);
        // A missing password becomes an empty string. A missing login name makes the method return
        // false and leaves both fields unchanged.
        String pwd = preferences.getString("pwd", "");
        if (loginName != null) {
            mUname = loginName;
            mPwd = pwd;
            return true;
        } else {
            return false;
        }
    }

    public JobPool getJobPool() {
        if (jobPool == null) {
            jobPool = new JobPool(getApplicationContext());
        }
        return jobPool;
    }

    /**
     * Stores the server time together with the elapsed clock at that moment, so later readings
     * advance by device uptime rather than by the wall clock.
     */
    public synchronized void saveServerTime(long time) {
        this.serverTime = time;
        this.upClock = SystemClock.elapsedRealtime();
    }

    public synchronized Date getServerTime() {
        if (this.serverTime == -1)
            return null;
        // For example, saving 1000000 at elapsed 5000 and reading at elapsed 8000 gives 1003000.
        return new Date(this.serverTime + (SystemClock.elapsedRealtime() - this.upClock));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d("RIM_log", "onLowMemory@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@onLowMemory");
    }

    /**
     * 网络是否掉线.
     */
    public boolean isDisConnected() {
        return !ServiceUtils.isConnected(this);
    }

    public void exit() {
        try {
            wasLoggedOn.set(false);

            // The field is still null if the bind never completed.
            if (connectionService != null) {
                connectionService.logout();
            }

            stopService(new Intent(this, ConnectionService.class));

            SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("savepass", Context.MODE_PRIVATE);

            // 设置不存在
            SharedPreferences.Editor editor = preferences.edit();
            // Sets the stored PKL_ID flag to N; commit writes it synchronously before continuing.
            editor.putString("PKL_ID", "N");
            editor.commit();

            connectionService = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler connectionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Starting the service first keeps it alive apart from this binding. bindService gets
            // flag 0 rather than BIND_AUTO_CREATE, so the bind relies on this start to create the
            // service.
            startService(new Intent(getApplicationContext(), ConnectionService.class));
            bindService(new Intent(getApplicationContext(), ConnectionService.class), new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    ConnectionService.ConnectionServiceBinder connectionServerBinder = (ConnectionService.ConnectionServiceBinder) service;
                    // Login waits for the bind, so connectionService is already set when it runs.
                    connectionService = connectionServerBinder.getConnectionService();

                    login();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            }, 0);
        }
    };

    /**
     * Marked volatile so that writes from the bind callback and from exit are visible to any
     * thread calling getConnectionService.
     */
    private volatile ConnectionService connectionService;

    private void login() {
        try {
            Log.d("RIM_log", mUname);
            if (TextUtils.isEmpty(mUname)) {
                Toast.makeText(this, getResources().getString(R.string.username_is_blank), Toast.LENGTH_SHORT).show();
                return;
            }
            // Without a network only a toast is shown, and this method schedules no retry.
            if (OaUtil.isNetworkAvailable(this)) {

                // Each call to login runs its task on a newly created cached thread pool.
                new LoginTask(this, mUname, mPwd, new SuccessCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            Log.d("RIM_log", "rimSuccess");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(Throwable error) {
                        try {
                            // loginEx is set when the failure is a LoginFailedException or wraps
                            // one as its cause. Any other error, including
                            // IncompatibleProtocolException, falls through to the message toast in
                            // the outer else.
                            LoginFailedException loginEx = null;
                            Log.d("RIM_log", "1");
                            if (error instanceof LoginFailedException) {
                                Log.d("RIM_log", "2");
                                loginEx = (LoginFailedException) error;
                            } else if (error.getCause() instanceof LoginFailedException) {
                                Log.d("RIM_log", "3");
                                loginEx = (LoginFailedException) error.getCause();
                            } else if (error instanceof IncompatibleProtocolException) {
                                Log.d("RIM_log", "4");
                            }
                            if (loginEx != null) {
                                AuthenticateFailed authenticateFailed = loginEx.getFailurePacket();
                                if (authenticateFailed != null) {
                                    // Reasons 5 and 6 get their own messages and end the handling.
                                    // Any other reason goes on to the extension check.
                                    if (authenticateFailed.getReason() == 5) {
                                        ToastUtil.showToast(OaApplication.this, Toast.LENGTH_SHORT, OaApplication.this.getResources().getString(R.string.app_version_low));
                                        return;
                                    } else if (authenticateFailed.getReason() == 6) {
                                        ToastUtil.showToast(OaApplication.this, Toast.LENGTH_SHORT, OaApplication.this.getResources().getString(R.string.system_maintaining));
                                        return;
                                    }
                                }
                                // Code 3 matches the registration in the static block. When that
                                // extension is present, only a log line is written and no toast
                                // appears.
                                AccountNotActivateExtension accountNotActiveExtension = authenticateFailed == null ? null
                                        : (AccountNotActivateExtension) authenticateFailed.getPacketExtensions().getExtension(3);
                                if (accountNotActiveExtension != null) {
                                    Log.d("RIM_log", "5");
                                } else {
                                    // Shows the exception's own message when it has one, and the
                                    // generic login-failure string otherwise.
                                    if (!TextUtils.isEmpty(error.getMessage())) {
                                        Toast.makeText(OaApplication.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(OaApplication.this, OaApplication.this.getResources().getString(R.string.login_fial), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(error.getMessage())) {
                                    Toast.makeText(OaApplication.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(OaApplication.this, OaApplication.this.getResources().getString(R.string.login_fial), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).executeOnExecutor(Executors.newCachedThreadPool());

            } else {
                Toast.makeText(this, this.getResources().getString(R.string.network_disconnected), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
