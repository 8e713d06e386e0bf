/*
 * Logs errors under one tag; String.valueOf keeps a null message from failing the call.
 */
package com.garterex.oa.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "RIM_log";

	/** Logs the exception with its stack trace. */
	public static void print(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
