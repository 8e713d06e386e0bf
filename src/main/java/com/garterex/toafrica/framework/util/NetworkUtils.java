/*
 * Each check reads the active network's info from the system connectivity service through the
 * application context. It reports false when the service or an active network is missing, or when
 * that network is not connected. The Wi-Fi and mobile checks also compare the network's type.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's active network.
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) UIUtils.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated the same as having no active network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetWorkActive() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiActive() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean is3GActive() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
