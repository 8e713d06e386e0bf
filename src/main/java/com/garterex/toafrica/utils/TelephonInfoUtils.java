/*
 * Static readers of the device brand, model and Android id.
 */
package com.garterex.toafrica.utils;

import android.os.Build;
import android.provider.Settings;

import com.garterex.toafrica.framework.util.UIUtils;

/**
 * Facts about the device, sent with a login.
 */
public class TelephonInfoUtils {

    /**
     * Comes from the build constants, so no context or permission is needed.
     */
    public static String getBrandInfo() {
        return Build.BRAND;
    }

    public static String getModelInfo() {
        return Build.MODEL;
    }

    /**
     * The Android id, stable for this app on this device.
     */
    public static String getDeviceID() {
        // Uses the application context, so it can be called without an Activity.
        return Settings.Secure.getString(UIUtils.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
