/*
 * Each call asks the package manager anew; nothing is cached.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version data of the installed app, read from the package manager.
 */
public class AppVersionUtils {

	/**
	 * Flags 0 asks for the basic package info only. A lookup failure prints the trace and yields
	 * null, which the getters turn into 0 or an empty string.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getAppVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}
}
