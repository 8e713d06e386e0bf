/*
 * A plain holder of four public fields about the app and the device. newDeviceInfo fills them from
 * AppUtil and android.os.Build, and toString lists all four.
 */
package com.garterex.push.util;

import android.content.Context;
import android.os.Build;

/**
 * What a connection tells the server about this device and app.
 */
public class DeviceInfo {
	public int clientVersionCode;
	public String deviceName;
	public String deviceOsVersion;
	public String systemVersion;

	public static DeviceInfo newDeviceInfo(Context context) {
		DeviceInfo info = new DeviceInfo();
		info.clientVersionCode = AppUtil.getAppVersionCode(context);
		// Manufacturer and model joined by one space; for example, manufacturer "M" and model "X"
		// give "M X".
		info.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
		info.deviceOsVersion = AppUtil.getOsVersionName();
		info.systemVersion = AppUtil.getOsVersionCode();
		return info;
	}

	@Override
	public String toString() {
		return "DeviceInfo[clientVersionCode=" + clientVersionCode + ", deviceName=" + deviceName
				+ ", deviceOsVersion=" + deviceOsVersion + ", systemVersion=" + systemVersion + "]";
	}
}
