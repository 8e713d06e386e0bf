/*
 * Static helpers that read app, device and locale details from the Android framework: metadata
 * keys, package versions, device id, time zone, language, network state and running processes. The
 * push values (last message id, enable state and user id) are passed straight through to
 * PersistenceDataUtil, which owns their storage and defaults. Two results are cached in static
 * fields for the life of the process, the device id and the list of home-screen packages, so later
 * calls skip the framework lookups. Most lookup failures are logged and turned into a fallback
 * return value rather than thrown.
 */
package com.garterex.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppUtil {

    /**
     * Cached after the first resolution. It stays null only when no TelephonyManager is available,
     * so the next call tries again.
     */
    private static String deviceId;

    private static final String META_DATA_PUSH_APP_KEY = "RIGHT_PUSH_KEY";

    /**
     * 获取应用的APP key
     */
    public static String getAppKey(Context context) {
        // There are three outcomes: the metadata value as text when the key is present, null when
        // the key is absent, and the empty string when the package lookup fails.
        String pushAppKey = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(META_DATA_PUSH_APP_KEY)) {
                pushAppKey = appInfo.metaData.get(META_DATA_PUSH_APP_KEY).toString();
            } else {
                LogUtil.e("MENUE_PUSH_KEY metaData must be " +
                        "not null.");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }

        return pushAppKey;
    }

    public static String getLastMsgId(Context context) {

        // Returns "0" when no id has been saved, because that is PersistenceDataUtil's default.
        return PersistenceDataUtil.getLastMsgId(context);
    }

    public static int getPushEnableState(Context context) {

        // Returns 1 when nothing has been saved.
        return PersistenceDataUtil.getPushEnableState(context);
    }

    public static Long getUserId(Context context) {

        // Returns 0 when no user id has been saved.
        return PersistenceDataUtil.getUserId(context);
    }

    public static String getOsVersionCode() {
        // SDK_INT as text, so 30 becomes "30".
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static boolean existApp(Context context, String packageName) {
        // Only a successful getPackageInfo sets this. A missing package prints the stack trace and
        // leaves it false.
        boolean existFlag = false;

        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            existFlag = true;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return existFlag;
    }

    public static int getAppIconRes(Context context) {
        // Resource id of the application icon, or 0 when none is set.
        return context.getApplicationInfo().icon;
    }

    public static String getAppChannelCode(Context context) {
        // Reads the "channel" metadata entry. Every failure, including any exception, yields null.
        String channel = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo
                    (context.getPackageName(), PackageManager.GET_META_DATA);
            Object appChannel = appInfo.metaData.get("channel");
            if (appChannel != null) {
                channel = appChannel.toString();
            }
        } catch (Exception e) {
        }

        return channel;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getAppVersionCode(Context context) {

        // Stays 0 if the package cannot be found.
        int appVerCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo
                    (context.getPackageName(), 0);
            appVerCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVerCode;
    }

    public static String getAppVersionName(Context context) {
        String appVerName = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo
                    (context.getPackageName(), 0);
            appVerName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVerName;
    }

    public static String getDeviceId(Context context) {
        // Returns the cached value, including the fixed default once that has been assigned.
        if (deviceId != null) {
            return deviceId;
        }

        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            LogUtil.e("Can't find IMEI.");
        } else {

            try {
                // The telephony id is tried first. A SecurityException leaves deviceId null, so
                // the Wi-Fi MAC address is tried next.
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                LogUtil.e(e.toString());
            }

            if (deviceId == null) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(
                            Context.WIFI_SERVICE);

                    deviceId = wifiManager.getConnectionInfo().getMacAddress();
                } catch (SecurityException e) {
                    LogUtil.e(e.toString());
                }
            }

            // A missing or empty id falls back to a fixed default, which is then cached like a
            // real id.
            if (null == deviceId || deviceId.equals("")) {
                deviceId = "000000000000000"; // 记录为默认值
            }
        }

        return deviceId;
    }

    public static String getTimeZone(Context context) {
        // The result is whole hours from UTC. 8 is used when no Configuration is available.
        int timeZone = 8;
        Configuration config = context.getResources().getConfiguration();

        if (config != null) {
            Calendar calendar = Calendar.getInstance(config.locale);

            if (calendar != null) {
                // Calendar.getInstance(Locale) uses the default time zone, and getRawOffset
                // ignores daylight saving. Integer division truncates, so +5:30 (19800000 ms)
                // gives 5 and -3:30 gives -3.
                timeZone = calendar.getTimeZone().getRawOffset() / 3600000;
            }
        }

        return Integer.toString(timeZone);
    }

    public static String getLanguageCode(Context context) {
        String languageCode = "en";
        Configuration config = context.getResources().getConfiguration();

        if (config != null && config.locale != null) {
            languageCode = config.locale.getLanguage();
            // An empty language from the locale is replaced by "en", the same result as a missing
            // locale.
            if (languageCode == null || languageCode.length() == 0) {
                languageCode = "en";
            }
        }

        return languageCode;
    }

    public static String getCountryCode(Context context) {
        String countryCode = "US";
        Configuration config = context.getResources().getConfiguration();

        if (config != null && config.locale != null) {
            countryCode = config.locale.getCountry();
            // A locale with no country, such as one built from a language alone, falls back to
            // "US".
            if (countryCode == null || countryCode.length() == 0) {
                countryCode = "US";
            }
        }

        return countryCode;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Returns true only for an active network that reports itself connected. A missing
        // ConnectivityManager or any exception gives false.
        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return false;
    }

    /**
     * Process-wide cache of home-screen package names, filled by getHomesApp.
     */
    private static ArrayList<String> HOMES_APP;

    public static ArrayList<String> getHomesApp(Context context) {
        // An empty cache is rebuilt on every call, so a device with no matching launcher is
        // queried each time.
        if (HOMES_APP == null || HOMES_APP.size() <= 0) {
            HOMES_APP = new ArrayList<>();
            try {
                PackageManager pm = context.getPackageManager();
                Intent mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                List<ResolveInfo> packages = pm.queryIntentActivities(mIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo packageInfo : packages) {
                    HOMES_APP.add(packageInfo.activityInfo.packageName);

                    LogUtil.i(packageInfo.activityInfo.packageName);
                }

            } catch (Exception e) {
                LogUtil.e(e.toString());
                // On failure the two stock launcher package names are appended after any names
                // already added before the exception.
                HOMES_APP.add("com.android.launcher");
                HOMES_APP.add("com.android.launcher2");
            }

        }

        return HOMES_APP;
    }

    /**
     * 判断服务是否启动
     */
    public static boolean isServiceWorked(Context context, String serviceName) {
        // Scans up to Integer.MAX_VALUE running services and compares serviceName exactly with
        // each fully qualified class name.
        ActivityManager myManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService =
                (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices
                        (Integer.MAX_VALUE);

        LogUtil.i("runningServiceList.size()=" + runningService.size());
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                LogUtil.i(serviceName + "：已启动(AppUtil.isServiceWorked())");
                return true;
            }
        }

        LogUtil.i(serviceName + "：未启动(AppUtil.isServiceWorked())");
        return false;
    }

    /**
     * 应用进程是否在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        // Matches the process name exactly, so a process with a suffixed name such as
        // package:remote does not count as the app.
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                LogUtil.i("NotificationLaunch, the " + packageName + " is " +
                        "running, isAppAlive return true");
                return true;
            }
        }

        LogUtil.i("NotificationLaunch, the " + packageName + " is not running, " +
                "isAppAlive return false");
        return false;
    }

}
