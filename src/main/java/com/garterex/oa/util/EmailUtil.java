/*
 * ACTION_SENDTO with a mailto address offers only mail apps; when none is installed, the error is
 * printed, not thrown.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class EmailUtil {

	/** Opens the mail app with a new mail to this address. */
	public static void sendEmail(Activity activity, String address) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
