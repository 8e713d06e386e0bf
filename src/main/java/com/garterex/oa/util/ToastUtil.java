/*
 * Shows short or long toasts and falls back to the generic failure text from resources when there
 * is no message; a null context or empty text shows nothing.
 */
package com.garterex.oa.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garterex.rim.sdk.R;

public class ToastUtil {

	/** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); other values show short. */
	public static void showToast(Context context, int duration, String text) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Shows the error's message, or the generic failure text when it has none. */
	public static void showToast(Context context, Throwable e) {
		if (context == null) {
			return;
		}
		String text = e == null ? null : e.getMessage();
		if (TextUtils.isEmpty(text)) {
			text = context.getResources().getString(R.string.operate_fail);
		}
		showToast(context, Toast.LENGTH_SHORT, text);
	}

	/**
	 * Same result as the error variant with an error that has no message.
	 */
	public static void showFailToast(Context context) {
		if (context == null) {
			return;
		}
		showToast(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.operate_fail));
	}
}
