/*
 * Runs the IM connection as a background Android service. It builds an ImConnection from stored
 * device data, logs in or reconnects, and hands incoming packets to an ImServiceHandler and a
 * MsgProcessService. A fair read-write lock guards the connection: login, tryLogin, reconnect and
 * logout take the write lock, while getConnection and isConnected only try the read lock and give
 * null or false while a writer holds it. Connection outcomes are posted to a Handler that notifies
 * registered listeners. The file transfer pools and the location uploader are started in
 * onStartCommand and told after each successful login or reconnect, and a connectivity receiver
 * wakes waiting reconnect workers when a network comes up.
 */
package com.garterex.oa.im.imconnectionservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ConnectionListener;
import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.ServerTime;
import com.garterex.oa.OaApplication;
import com.garterex.oa.exception.MyLog;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.imlocationmanage.LocationUploader;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.push.util.DeviceInfo;
import com.garterex.toafrica.framework.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

public class ConnectionService extends Service implements IOaInterface {
    // 设备ID的存储键
    public final static String DEVICE_ID = "DEVICE_ID";

    /**
     * Preference key. When its stored value is "Y" and the application holds no connection
     * service, onStartCommand logs in again with the saved credentials.
     */
    public final static String PROC_KILL_LOCK_ID = "PKL_ID";

    /**
     * Fair lock guarding the connection field and the login, logout and reconnect sequences.
     * Readers use tryLock, so they never wait behind a login in progress.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    // 登录线程锁
    private volatile AtomicBoolean connectLock =
            new AtomicBoolean(false);

    private ConnectionServiceBinder binder = new ConnectionServiceBinder();

    private LocationUploader locationUploader = null;

    /**
     * Listeners notified by connectHandler. The list is synchronized, and the loops in
     * handleMessage also hold its monitor while iterating, as synchronizedList requires.
     */
    private List<ConnectListener> connectListenerList =
            Collections.synchronizedList(new ArrayList<ConnectListener>());

    public List<EventMsgHandler> eventMsgHandlerList = Collections.synchronizedList(new ArrayList<EventMsgHandler>());

    /**
     * Queue of outgoing transfers. It is started in onStartCommand and gets notifyConnected after
     * every successful login or reconnect.
     */
    public OutgoingFileTransferPool outgoingFileTransferPool = new OutgoingFileTransferPool(this);

    public IncomingFileTransferPool incomingFileTransferPool = new IncomingFileTransferPool(this);

    public List<FileTransferHandler> fileTransferListenerList =
            Collections.synchronizedList(new ArrayList<FileTransferHandler>());

    public ImServiceHandler serviceHandler;

    private MsgProcessService msgProcessService = null;

    public ConnectionService() {
        Log.d("ConnectionService", "Created");
    }

    /**
     * 断线重连监听器
     */
    public void addConnectListener(ConnectListener l) {
        // The contains check keeps out duplicates, so a listener added twice is still notified
        // only once per event.
        if (!connectListenerList.contains(l))
            connectListenerList.add(l);
    }

    public void removeConnectListener(ConnectListener l) {
        if (connectListenerList.contains(l))
            connectListenerList.remove(l);
    }

    /**
     * Posts a message instead of calling listeners directly, so they run on connectHandler's
     * looper thread whichever thread reports the outcome.
     */
    public void fireConnectSuccessListener() {
        Message msg = connectHandler.obtainMessage(CONN_SUCCESS);
        connectHandler.sendMessage(msg);
    }

    /**
     * The state travels in msg.obj and is cast back to ConnectionStateEnum in handleMessage.
     */
    public void fireConnectFailListener(ConnectionStateEnum stateEnum) {
        Message msg = connectHandler.obtainMessage(CONN_FAIL);
        msg.obj = stateEnum;
        connectHandler.sendMessage(msg);
    }

    /**
     * Message codes for connectHandler: CONN_FAIL carries a ConnectionStateEnum in obj,
     * CONN_SUCCESS carries nothing.
     */
    private static final int CONN_FAIL = 0;
    private static final int CONN_SUCCESS = 1;
    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CONN_FAIL:
                // Holding the list's monitor stops add and remove on other threads from changing
                // the list mid-loop. Null entries are skipped.
                synchronized (connectListenerList) {
                    ConnectionStateEnum stateEnum = (ConnectionStateEnum) msg.obj;
                    for (ConnectListener l : connectListenerList)
                        if (l != null)
                            l.fail(stateEnum);
                }
                break;
            case CONN_SUCCESS:
                synchronized (connectListenerList) {
                    for (ConnectListener l : connectListenerList)
                        if (l != null)
                            l.success();
                }
                break;
            }
        }
    };

    /**
     * 异步传送某文件到某人
     * @param receiver 接收者
     * @param target 发给群或人
     * @param fileToSend 本地文件
     * @param isVoiceFile 是否是语音类文件
     * @return uuid
     * @throws IOException
     */
    public UUID asyncSendFile(PeerId receiver, PeerId target, File fileToSend, boolean isVoiceFile) throws IOException {
        // A fresh random session id is made here; the overload below takes an id from the caller
        // instead.
        UUID sessionId = UUID.randomUUID();
        return asyncSendFile(sessionId, receiver, target, fileToSend, isVoiceFile);
    }

    public UUID asyncSendFile(UUID sessionId, PeerId receiver, PeerId target, File fileToSend, boolean isVoiceFile) throws IOException {
        OutgoingFileTransferInfo info = new OutgoingFileTransferInfo(fileToSend);
        // 文件类型为语音
        if (isVoiceFile) {
            // Only voice files get an explicit MIME type; other files keep whatever the info
            // object holds after construction.
            info.setMimeType("audio/rimchat");
        }
        info.setSessionId(sessionId);
        info.setTarget(target);
        info.setReceiver(receiver);

        // The pool does the transfer; this method returns the session id at once so the caller can
        // track the transfer by it.
        outgoingFileTransferPool.addOutgoingFileTransferInfo(info);

        return sessionId;
    }

    public UUID asyncReceiveFile(UUID id, PeerId from, UUID fileId, String filename, long fileSize,
        String mimeType, File targetDir) throws IOException {
        IncomingFileTransferInfo info = new IncomingFileTransferInfo(targetDir, from, fileId,
            id, filename, fileSize, mimeType);

        incomingFileTransferPool.addIncomingFileTransferInfo(info);

        return info.getSessionId();
    }

    /**
     * 获取位置上报器
     *
     * @return
     */
    public LocationUploader getLocationUploader() {
        return locationUploader;
    }

    public void logout() throws ImException {
        // Requires a prior login or tryLogin, since serviceHandler and connection are both
        // dereferenced. The write lock keeps login and reconnect from running at the same time.
        // The connection field is not cleared, so getConnection still returns the logged-out
        // object afterwards.
        WriteLock wl = lock.writeLock();
        wl.lock();

        try {
            serviceHandler.reset();
            connection.logout();
        } finally {
            wl.unlock();
        }
    }

    private ImConnection connection;

    /**
     * Returns null not only when no connection exists, but also whenever the read lock can't be
     * taken at once, for example while login holds the write lock. Callers must treat null as
     * "busy or absent".
     */
    public ImConnection getConnection() {
        ReadLock readLock = lock.readLock();
        if (readLock.tryLock()) {
            try {
                return connection;
            } finally {
                readLock.unlock();
            }
        }

        return null;
    }

    /**
     * 当前连接是否有效
     *
     * @return
     */
    public boolean isConnected() {
        // Uses the same non-blocking read: the result is false while a writer holds the lock, even
        // if a connection is up.
        ReadLock readLock = lock.readLock();
        if (readLock.tryLock()) {
            try {
                return (connection != null && connection.isConnected());
            } finally {
                readLock.unlock();
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("RIM_log", "首次创建服务 onStartCommand");
        // compareAndSet lets only the first start command in this instance start the pools and the
        // uploader. connectLock is never set back to false in this class, so later starts only
        // log.
        if (connectLock.compareAndSet(false, true)) {
            // With START_STICKY, a null intent means the system recreated the service after it was
            // killed.
            if (intent != null) {
                Log.d("RIM_log", "Service onStartCommand BaseActivity");
            } else {
                Log.d("RIM_log", "Service onStartCommand for restart BaseActivity");
            }

            OaApplication application = (OaApplication) getApplication();
            SharedPreferences savePass = getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);

            // Auto-login runs only when the saved flag is "Y" and the application has no
            // connection service yet. The stored password goes through MD5Util.MD5 before use.
            if ("Y".equals(savePass.getString(PROC_KILL_LOCK_ID, "N")) &&
                application.getConnectionService() == null) {
                String loginName = savePass.getString("loginName", "");
                String password = savePass.getString("pwd", "");

                password = MD5Util.MD5(password);

                try {
                    Log.d("RIM_log", "首次创建服务 tryLogin");
                    // An ImException from tryLogin is swallowed, and the reconnect worker is
                    // started either way.
                    tryLogin("chat.host.example", 9000, loginName, password);
                } catch (ImException e) {

                }
                startReconnectWorker();
            }

            // The job pool is registered as a connect listener before it is started.
            this.addConnectListener(application.getJobPool());

            application.getJobPool().start();

            outgoingFileTransferPool.start();
            incomingFileTransferPool.start();

            // locationUploader was created in onCreate, which runs before onStartCommand. A Thread
            // may be started only once, and the connectLock guard keeps this block to a single
            // run.
            locationUploader.setDaemon(true);
            locationUploader.setName("locationUploader");
            locationUploader.start();

        } else {
            Log.d("RIM_log", "Service is starting");
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d("RIM_log", "服务 onBind");
        return binder;
    }

    /**
     * 启动重连线程
     */
    public void startReconnectWorker() {
        ConnectivityManager conn;

        conn = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        // Each call spawns a new daemon worker thread. It is called from onStartCommand and from
        // every connectionClosed callback.
        ReconnectWorker reconnector = new ReconnectWorker(conn, this);
        reconnector.setDaemon(true);
        reconnector.setName("Reconnect Worker");
        reconnector.start();
    }

    /**
     * Prepares a connection without connecting or logging in. When none exists, it builds the
     * config, wires the service handler, the close listener and a new MsgProcessService, marks the
     * application as logged on and passes the credentials to setTryLogin. When a connection
     * already exists, it does nothing.
     */
    public void tryLogin(String connectionServiceNmae, int port, String username, String password) throws ImException {
        WriteLock wl = lock.writeLock();

        SharedPreferences savePass;
        savePass = getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);
        String deviceIdsStr = savePass.getString(DEVICE_ID, "");
        if (deviceIdsStr.length() == 0) {// 没有deviceid串，则创建一个
            SharedPreferences.Editor editor = savePass.edit();
            deviceIdsStr = UUID.randomUUID().toString();// 创建uuid
            editor.putString(DEVICE_ID, deviceIdsStr);
            editor.commit();
        }

        // Only the connection setup below runs under the write lock; the device-id preference work
        // above runs outside it.
        wl.lock();

        try {
            if (connection == null) {
                Log.d("RIM_log", "正在登录聊天服务器");
                ConnectionConfig config = new ConnectionConfig();
                config.setServer(connectionServiceNmae);
                config.setPort(port);
                config.setClientVersion(2);
                config.setClientType(1);
                // UUID.fromString throws IllegalArgumentException on text that is not a UUID. Both
                // writers of DEVICE_ID in this class store UUID.randomUUID() text, and later
                // logins reuse the same id.
                config.setDeviceId(UUID.fromString(deviceIdsStr));

                DeviceInfo deviceInfo = DeviceInfo.newDeviceInfo(getApplicationContext());

                config.setClientVersionCode(deviceInfo.clientVersionCode);
                config.setDeviceName(deviceInfo.deviceName);
                config.setDeviceOsVersion(deviceInfo.deviceOsVersion);
                config.setSystemVersion(deviceInfo.systemVersion);

                ImConnection tempConn = new ImConnection(config);

                Log.d("RIM_log", "正在登录....");
                ImServiceHandler sh = new ImServiceHandler(tempConn, this);
                tempConn.addIncomingPacketListener(sh);
                connection = tempConn;

                connection.addConnectionListener(new ConnectionListener() {
                    @Override
                    public void connectionClosed(ImConnection conn) {
                        // Any close of this connection starts another reconnect worker thread.
                        startReconnectWorker();
                    }
                });

                serviceHandler = sh;

                if (this.msgProcessService != null) {
                    tempConn.removeIncomingPacketListener(this.msgProcessService);
                }

                connection.addIncomingPacketListener(this.msgProcessService = new MsgProcessService(this));
                // 设置登录标记:修改myApplication的wasLoggedOn数据
                OaApplication application = (OaApplication) getApplication();
                application.wasLoggedOn.set(true);

                // 登录由连接在后台完成
                connection.setTryLogin(username, password);
                MyLog.print(getApplicationContext(), "重连成功 开始打开行程记录  ");
            }
        } finally {
            wl.unlock();
        }
    }

    /**
     * 打开连接到指定的服务器
     *
     * @param server   服务器地址
     * @param port     端口号
     * @param username 用户名/手机号
     * @param password 密码
     *
     */
    public void login(String server, int port, String username, String password) throws ImException {
        // Unlike tryLogin, always builds a new connection and connects and logs in synchronously,
        // then requires a session-ext packet from the handler. On success it caches user info,
        // registers message processing, sends ServerTime, starts receiving, notifies listeners and
        // resumes transfers and location upload. On ImException it disconnects the new connection
        // if it is connected, clears connection and rethrows.
        Log.d("RIM_log", "已进入ConnectionService.login方法……");
        /*
         * 读写锁：login中主要的取得连接的代码需要在一个锁中完成
         */
        WriteLock wl = lock.writeLock();

        SharedPreferences savePass = getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);
        String deviceIdsStr = savePass.getString(DEVICE_ID, "");
        if (deviceIdsStr.length() == 0) {
            // 没有deviceid串，则创建一个
            SharedPreferences.Editor editor = savePass.edit();
            // 创建uuid
            deviceIdsStr = UUID.randomUUID().toString();
            editor.putString(DEVICE_ID, deviceIdsStr);
            editor.commit();
        }

        wl.lock();

        ImConnection tempConn = null;
        try {
            Log.d("RIM_log", "正在登录聊天服务器");
            ConnectionConfig config = new ConnectionConfig();
            config.setServer(server);

            config.setPort(port);
            config.setClientVersion(2);
            config.setClientType(1);// 1表示android
            config.setDeviceId(UUID.fromString(deviceIdsStr));

            DeviceInfo deviceInfo = DeviceInfo.newDeviceInfo(getApplicationContext());

            config.setClientVersionCode(deviceInfo.clientVersionCode);
            config.setDeviceName(deviceInfo.deviceName);
            config.setDeviceOsVersion(deviceInfo.deviceOsVersion);
            config.setSystemVersion(deviceInfo.systemVersion);

            Log.d("RIM_log", deviceInfo.toString());
            Log.d("RIM_log", config.toString());

            tempConn = new ImConnection(config);

            Log.d("RIM_log", "正在登录....");
            try {
                // Any Throwable from connect is logged and not rethrown, so the method still goes
                // on to call login on the same connection.
                tempConn.connect();
            } catch (Throwable t) {
                Log.d("RIM_log", t.getMessage(), t);
            }

            ImServiceHandler sh = new ImServiceHandler(tempConn, this);

            tempConn.addIncomingPacketListener(sh);

            tempConn.login(username, password);
            // connection is published only after login returns without throwing.
            connection = tempConn;

            connection.addConnectionListener(new ConnectionListener() {
                @Override
                public void connectionClosed(ImConnection conn) {
                    startReconnectWorker();
                }
            });

            serviceHandler = sh;

            // A missing session-ext packet after login is treated as a timeout. The catch below
            // then disconnects and clears connection.
            if (sh.getUserSessionExtPacket() == null) {
                throw new ImException("连接超时，服务器正在维护中");
            }

            cacheUserInfoAfterLoginSuccess(); // 登陆成功之后 缓存用户信息

            Log.d("RIM_log", "登录成功");

            connection.addIncomingPacketListener(this.msgProcessService = new MsgProcessService(this));

            /**
             * 登录成功之后直接发送时间
             */
            tempConn.sendPacket(new ServerTime());
            tempConn.readyToReceiveMessages();

            // Listeners hear only of success from here; the catch below posts no failure event.
            fireConnectSuccessListener();
            Log.d("RIM_log", "成功连接到服务器");
            // 连接成功，通知文件传输队列
            outgoingFileTransferPool.notifyConnected();
            incomingFileTransferPool.notifyConnected();

            // 尝试上报位置
            locationUploader.locationAvailable();
        }
        catch (ImException e) {
            Log.d("RIM_log", "login error:" + e.getMessage(), e);
            // Disconnects only if the connection reached the connected state. A disconnect error
            // is printed, and the original exception still propagates.
            if (tempConn != null) {
                if (tempConn.isConnected()) {
                    try {
                        tempConn.disconnect();
                    } catch (ImException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // Clearing connection makes isConnected return false, and it lets a later tryLogin
            // build a fresh connection.
            connection = null;

            throw e;
        } finally {
            wl.unlock();
        }
    }

    /**
     * Reuses the existing connection and handler: it resets the handler, reconnects and requires a
     * session-ext packet, otherwise it throws ImException. Unlike login, it clears nothing on
     * failure and posts no listener event. The transfer pools and the uploader are notified after
     * the lock is released, and only when nothing was thrown.
     */
    public void reconnect() throws ImException {
        WriteLock wl = lock.writeLock();

        wl.lock();
        try{
            serviceHandler.reset();
            connection.reconnect();
            if (serviceHandler.getUserSessionExtPacket() == null) {
                throw new ImException("连接超时，服务器正在维护中");
            }
            connection.sendPacket(new ServerTime());
            connection.readyToReceiveMessages();
        } finally {
            wl.unlock();
        }

        // 连接成功后，通知文件传输队列
        outgoingFileTransferPool.notifyConnected();
        incomingFileTransferPool.notifyConnected();

        // 尝试上报位置
        locationUploader.locationAvailable();
    }

    /**
     * 登陆成功后 缓存用户信息
     */
    public void cacheUserInfoAfterLoginSuccess() {
        // Stores the new uuid, nickname and mobile, updates the company account session and sets
        // up the reconnect state. Any exception is printed and swallowed, so the login calling
        // this goes on even if caching fails.
        try {
            String uuid = connection.getUser();

            SharedPreferences setSharedPreferences =
                    getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);

            SharedPreferences.Editor editor = setSharedPreferences.edit();
            // Keeps the previous value first. For example, if uuid held A and the new user is B,
            // afterwards uuid_old is A and uuid is B.
            editor.putString("uuid_old", setSharedPreferences.getString("uuid", ""));
            editor.putString("uuid", uuid);
            editor.putString("userName", serviceHandler.getNickName());
            // 手机号与登陆名分开保存
            editor.putString("mobile_phone", serviceHandler.getMobile());
            editor.commit();
            ((OaApplication) getApplication()).getCompanyAccountMgr().updateSession(uuid, serviceHandler.getUserSessionExtPacket());

            ReconnectService.initConnectState(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires the receipt event only when setMessageSendSuccess returns true for this message's id.
     * Unlike handleDeliverFailed, exceptions propagate to the caller.
     */
    public void handleServerReceipt(com.garterex.im.protocol.packet.Message message) {
        MessageService messageService = MessageService.newMessageService(getApplicationContext());
        if (messageService.setMessageSendSuccess(message.getId().toString())) {
            MsgEventService msgEventService = MsgEventService.newInstance(this);
            msgEventService.fireServerReceiptArrived(message);
        }
    }

    /**
     * Fires the failure event only when setMessageSendFailed returns true. Any exception is
     * printed and swallowed.
     */
    public void handleDeliverFailed(com.garterex.im.protocol.packet.Message message) {
        try {
            MessageService messageService = MessageService.newMessageService(getApplicationContext());
            if (messageService.setMessageSendFailed(message.getId().toString())) {
                MsgEventService msgEventService = MsgEventService.newInstance(this);
                msgEventService.fireDeliverFailed(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the system when the service is first created. Do not call this method directly.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("RIM_log", "首次创建服务 onCreate");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service does.
        registerReceiver(networkBroadcastReceiver, intentFilter);

        // Created here and started in onStartCommand; getLocationUploader returns null only before
        // onCreate has run.
        locationUploader = new LocationUploader(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RIM_log", "服务销毁 onDestroy");
        unregisterReceiver(networkBroadcastReceiver);
    }

    /**
     * Local binder returned by onBind, which gives bound clients in the same process the service
     * instance itself.
     */
    public class ConnectionServiceBinder extends Binder {
        public ConnectionService getConnectionService() {
            return ConnectionService.this;
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("RIM_log", "服务 onStart");
    }

    public ImServiceHandler getServiceHandler() {
        return serviceHandler;
    }

    /**
     * 用于监听网络连接的变化
     */
    private BroadcastReceiver networkBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果相等的话就说明网络状态发生了变化
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.d("RIM_log", "网络状态已经改变");
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // Only a network that is both available and connected triggers a wake-up; when the
                // network is lost, the receiver only logs.
                if (info != null && info.isAvailable() && info.isConnected()) {
                    String name = info.getTypeName();
                    Log.d("RIM_log", "当前可用网络名称：" + name);
                    // 唤醒重连
                    synchronized (ReconnectWorker.signal) {
                        // Wakes every reconnect worker waiting on the shared static signal object.
                        // notifyAll must be called while holding that monitor, hence the
                        // synchronized block.
                        ReconnectWorker.signal.notifyAll();
                    }
                } else {
                    Log.d("RIM_log", "当前网络不可用");
                }
            }
        }
    };

}
