/*
 * Keeps one process-wide connection to the push server alive. connect() starts a daemon thread
 * that, under connectLock and the write lock, builds the connection config, reuses or creates the
 * ImConnection, re-registers the close and message listeners, and retries connectPushServer once a
 * second until connected. When the connection closes, the listener schedules connectWithCheck on
 * the Handler after RE_CONN_TIME milliseconds; onDestory sets mDestory to stop those retries and
 * drops the connection. The device id kept in the savepass preferences is created once and reused.
 */
package com.garterex.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ConnectionListener;
import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.push.listener.PushMessagePacketListener;
import com.garterex.push.protocol.packet.PushPacketExtension;
import com.garterex.push.util.AppUtil;
import com.garterex.push.util.DeviceInfo;
import com.garterex.push.util.LogUtil;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConnectManager {
	public static final String SP_USER_INFO = "savepass";
	public static final String DEVICE_ID = "DEVICE_ID";
	/**
	 * Serialises connect threads, so two quick connect() calls run one after another rather than
	 * at once.
	 */
	private Object connectLock = new Object();
	/**
	 * Fair read-write lock; only its write lock is taken in this class, around building and
	 * connecting the ImConnection.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
	private ImConnection imConnection = null;
	private PushMessagePacketListener mPushMessagePacketListener;
	private Context mContext;
	private static ConnectManager INSTANCE;
	private int mReConnCount = 0;
	private boolean mDestory = false;
	private final static int RE_CONN_TIME = 3000;
	/**
	 * A Handler built without a Looper argument binds to the thread that creates this manager,
	 * which must have a Looper; reconnect runs are posted there.
	 */
	private Handler mHandler = new Handler();
	private final static int MAX_RE_CONN_COUNT = 10;

	private ConnectionListener mConnectionListener = new ConnectionListener() {
		@Override
		public void connectionClosed(ImConnection connection) {
			LogUtil.i("ConnectionListener connectionClosed,reconnecting……");
			// Schedules a delayed connectWithCheck unless onDestory has been called.
			ConnectManager.this.startReconnect();
		}
	};

	private String appKey;

	private ConnectManager(Context context) {
		this.mContext = context;
		this.appKey = AppUtil.getAppKey(mContext);
	}

	/**
	 * Lazily creates the single instance; the Context from the first call is kept and later
	 * contexts are ignored.
	 */
	public static synchronized ConnectManager getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new ConnectManager(context);
		}
		return INSTANCE;
	}

	public void disconnect() {

		// A connection that is not connected is left alone; any pending reconnect is cancelled
		// either way.
		if (imConnection != null && imConnection.isConnected()) {
			try {
				imConnection.disconnect();
			} catch (ImException e) {
				e.printStackTrace();
			}
		}
		cancelReconnectTimer();
	}

	/**
	 * Called by the reconnect timer; skips starting a thread when already connected.
	 */
	public void connectWithCheck() {
		if (imConnection == null || !imConnection.isConnected()) {
			LogUtil.d("connectWithCheck() before reconnection : connect()");
			connect();
		} else {
			LogUtil.d("connectWithCheck() before reconnection : not connect() to do nothing.");
		}
	}

	public void connect() {
		// Clears mDestory so that close events schedule reconnects again after onDestory.
		mDestory = false;
		Thread reconnectThread = new Thread(connectTask);
		reconnectThread.setDaemon(true);
		reconnectThread.setName("Push Reconnect Thread.");
		reconnectThread.start();
	}

	private Runnable connectTask = new Runnable() {
		@Override
		public void run() {

			// A second connect thread waits here; once the first has connected, its retry loop
			// below is skipped because isConnected is already true.
			synchronized (connectLock) {

				ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

				SharedPreferences spUserInfo = mContext.getSharedPreferences(
						SP_USER_INFO, Context.MODE_PRIVATE);
				String deviceId = spUserInfo.getString(DEVICE_ID, "");

				// Generate and persist a device id on first use
				if (deviceId.length() == 0) {
					SharedPreferences.Editor editor = spUserInfo.edit();
					// A random UUID is stored so that UUID.fromString below can parse the saved
					// value on every later run.
					deviceId = UUID.randomUUID().toString();
					editor.putString(DEVICE_ID, deviceId);
					editor.commit();
				}
				writeLock.lock();

				try {
					ConnectionConfig config = new ConnectionConfig();
					// The host comes from the push.host system property with a fixed fallback;
					// port, client version and client type are constants.
					config.setServer(System.getProperty("push.host", "192.168.1.128"));
					config.setPort(9000);
					config.setClientVersion(2);
					config.setClientType(1);
					config.setDeviceId(UUID.fromString(deviceId));

					DeviceInfo deviceInfo = DeviceInfo
							.newDeviceInfo(mContext);
					config.setClientVersionCode(deviceInfo.clientVersionCode);
					config.setDeviceName(deviceInfo.deviceName);
					config.setDeviceOsVersion(deviceInfo.deviceOsVersion);
					config.setSystemVersion(deviceInfo.systemVersion);
					Log.d("Push DeviceInfo", deviceInfo.toString());
					Log.d("Push ConnectionConfig", config.toString());

					// The connection is created once and reused, so the config built above only
					// takes effect when imConnection is null, for example after onDestory.
					if (imConnection == null) {
						imConnection = new ImConnection(config);
					}

					// Removing before adding keeps repeated connect runs from registering the
					// close listener twice.
					if (mConnectionListener != null) {
						imConnection
								.removeConnectionListener(mConnectionListener);
						imConnection
								.addConnectionListener(mConnectionListener);
					}
					// The previous message listener is removed and replaced by one bound to the
					// current connection.
					if (mPushMessagePacketListener != null) {
						imConnection
								.removeIncomingPacketListener(mPushMessagePacketListener);
					}
					mPushMessagePacketListener = new PushMessagePacketListener(
							imConnection, mContext);
					imConnection
							.addIncomingPacketListener(mPushMessagePacketListener);

					PushPacketExtension pushPacketExtension = new PushPacketExtension();
					pushPacketExtension
							.setPhysicalDeviceId(AppUtil
									.getDeviceId(mContext));
					// A missing or empty app key ends this attempt with no retry; the exception is
					// only logged by the outer catch.
					if (AppUtil.getAppKey(mContext) == null
							|| "".equals(AppUtil.getAppKey(mContext))) {
						LogUtil.e("Appkey未配置!");
						throw new Exception("Appkey未配置!");
					}
					pushPacketExtension.setAppKey(AppUtil.getAppKey(mContext));
					pushPacketExtension.setAppVersionCode(AppUtil
							.getAppVersionCode(mContext));
					pushPacketExtension.setLastPushMsgId(new Long(AppUtil
							.getLastMsgId(mContext)));
					LogUtil.i("pushPacketExtension.IsPushEnabled="
							+ AppUtil.getPushEnableState(mContext));
					pushPacketExtension.setIsPushEnabled(AppUtil
							.getPushEnableState(mContext));
					pushPacketExtension.setUserId(AppUtil
							.getUserId(mContext));
					pushPacketExtension
							.setCountry(AppUtil.getCountryCode(mContext));
					pushPacketExtension.setLanguage(AppUtil
							.getLanguageCode(mContext));

					// Retry every second until the push server accepts the connection
					while (!imConnection.isConnected()) {
						try {
							LogUtil.i("开始连接……pushPacketExtension="
									+ pushPacketExtension.toString());
							imConnection.connectPushServer(pushPacketExtension);
							LogUtil.i("PushConnection连接成功!");

						} catch (Exception e) {
							LogUtil.i("connectPushServer连接出错，启动重连……");
							Thread.sleep(1000);
						}
					}

				} catch (Exception e) {
					LogUtil.i(e.toString());
				} finally {
					// Released in finally so a failed attempt never leaves the write lock held.
					writeLock.unlock();
				}

			}
		}
	};

	private Runnable mReconnectionTask = new Runnable() {
		@Override
		public void run() {
			connectWithCheck();
		}
	};

	/**
	 * Ignored after onDestory; otherwise any pending run is removed first, so several close events
	 * in quick succession leave one scheduled connectWithCheck.
	 */
	protected void startReconnect() {
		
		if (mDestory) {
			return;
		}
		
		LogUtil.i("sessionClosed, connectionClosed尝试重连:" + mReConnCount);
		cancelReconnectTimer();
		
		// RE_CONN_TIME is 3000, so the check runs three seconds after the close event.
		mHandler.postDelayed(mReconnectionTask, RE_CONN_TIME);
	}

	protected void cancelReconnectTimer() {
		mHandler.removeCallbacks(mReconnectionTask);
	}

	/**
	 * Starts a new thread per call, which logs the click feedback only when the connection is
	 * connected and authenticated.
	 */
	public void onClickPush(String messageId) {

		Runnable feedbackTask = new Runnable() {
			@Override
			public void run() {
				if (imConnection != null && imConnection.isConnected()
						&& imConnection.isAuthenticated()) {
					LogUtil.i("PushConnection发送点击反馈");
				}
			}
		};
		Thread feedbackThread = new Thread(feedbackTask);
		feedbackThread.start();

	}

	/**
	 * Same pattern as onClickPush, logging the clean feedback under the same connection checks.
	 */
	public void onCleanPush(String messageId) {

		Runnable feedbackTask = new Runnable() {
			@Override
			public void run() {
				if (imConnection != null && imConnection.isConnected()
						&& imConnection.isAuthenticated()) {
					LogUtil.i("PushConnection发送清除反馈");
				}
			}
		};
		Thread feedbackThread = new Thread(feedbackTask);
		feedbackThread.start();

	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * mDestory is set and both listeners are removed before disconnecting, so the resulting close
	 * event cannot schedule a reconnect; nulling imConnection makes the next connect build a new
	 * one from a fresh config.
	 */
	public void onDestory() {
		mDestory  = true ;
		if(imConnection != null){
			imConnection.removeConnectionListener(mConnectionListener);
			imConnection.removeIncomingPacketListener(mPushMessagePacketListener);
			try {
				imConnection.disconnect();
			} catch (ImException e) {
				e.printStackTrace();
			}
			imConnection = null ;
		}
		cancelReconnectTimer();
		
	}
}
