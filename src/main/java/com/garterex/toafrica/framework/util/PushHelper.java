/*
 * Starts, restarts and stops the push library's service, gated by a persisted enable flag, and
 * stores the user id that library reads. reInitPush checks by name whether the notification
 * service is running and, if so, destroys push and initialises it again after a one-second pause
 * on a new thread.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.garterex.push.PushManager;
import com.garterex.push.util.AppUtil;
import com.garterex.push.util.PersistenceDataUtil;

public class PushHelper {

    public static final String TAG = "PushHelper";
    public static final String SERVICE_NOTIFICATION_NAME = "NotificationService";

    public static void initPush(final Context context) {
        int isEnabled = PersistenceDataUtil.getPushEnableState(context);
        Long userId = PersistenceDataUtil.getUserId(context);
        Log.d(TAG, "Push enable state : " + isEnabled + " , user Id : " + userId);
        // Only state 1 counts as enabled; any other value leaves push uninitialised.
        if (isEnabled == 1) {
            Log.d(TAG, "start initPush.");
            PushManager.initPush(context);
        }
    }

    /**
     * 重新开启Push服务.
     */
    public static void reInitPush(final Context context) {
        if (isPushNotificationWorked(context, SERVICE_NOTIFICATION_NAME)) {
            Log.d(TAG, "NotificationService is running, destroy and reinit it.");
            // Destroy runs on the caller's thread; the pause and the new initPush run on a
            // separate thread, so the caller is not blocked, and initPush reads the enable flag
            // afresh.
            destroyPush(context);
            new Thread() {
                @Override
                public void run() {
                    SystemClock.sleep(1 * 1000);
                    Log.d(TAG, "reinit in thread.");
                    initPush(context);
                }
            }.start();

        } else {
            Log.d(TAG, "NotificationService is not running, init it.");
            initPush(context);
        }
    }

    public static void destroyPush(Context context) {
        Log.d(TAG, "start destroyPush.");
        PushManager.destroyPush(context);
    }

    public static boolean isPushNotificationWorked(Context context, String serviceName) {
        // Matches a running service by the given name; reInitPush passes
        // SERVICE_NOTIFICATION_NAME.
        return AppUtil.isServiceWorked(context, serviceName);
    }

    /**
     * 保存UserId到手机缓存中.
     *
     * @param userId
     */
    public static void savePushUserId(Context context, long userId) {
        PersistenceDataUtil.saveUserId(context, userId);
    }

    /**
     * 从缓存中获取UserId.
     *
     * @return
     */
    public static long getPushUserId(Context context) {
        // The stored Long is unboxed to long here.
        return PersistenceDataUtil.getUserId(context);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
