/*
 * Thin wrappers over android.util.Log, so every push log line shares one tag and call sites pass
 * only the message.
 */
package com.garterex.push.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "RightPush";
    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
