/*
 * Combines a text format for nested lists and maps with Android helpers. ListToString and
 * MapToString write strings prefixed L and M, with # and | separators and = between key and value,
 * and StringToMap and StringToList parse them back recursively. The other methods schedule or
 * cancel a repeating service alarm, convert dp and px, read screen size, and post tasks or toasts
 * through the application's main handler.
 */
package com.garterex.toafrica.framework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.garterex.toafrica.framework.FrameApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIUtils {
    /**
     * SEP1 ends list items and joins a key to a nested value, SEP2 ends map entries, SEP3 joins a
     * key to a plain value.
     */
    private static final String SEP1 = "#";
    private static final String SEP2 = "|";
    private static final String SEP3 = "=";

    public static String ListToString(List<?> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Null items are skipped, and so is any item that is the same object as the
                // literal empty string.
                if (list.get(i) == null || list.get(i) == "") {
                    continue;
                }
                if (list.get(i) instanceof List) {
                    sb.append(ListToString((List<?>) list.get(i)));
                    sb.append(SEP1);
                } else if (list.get(i) instanceof Map) {
                    sb.append(MapToString((Map<?, ?>) list.get(i)));
                    sb.append(SEP1);
                } else {
                    sb.append(list.get(i));
                    sb.append(SEP1);
                }
            }
        }
        // Every kept item ends with #, so [a, b] becomes La#b# and an empty or null list gives
        // just L.
        return "L" + sb.toString();
    }

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, cls);
        serviceIntent.setAction(action);
        PendingIntent pendingIntent = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 31 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT.
        if (Build.VERSION_CODES.S <= sdkVersion) {
            pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // The first alarm fires at once; seconds * 1000 is computed in int, so values above
        // 2147483 seconds overflow. ELAPSED_REALTIME alarms do not wake a sleeping device.
        long triggerAtTime = SystemClock.elapsedRealtime();
        // 开启轮询服务
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000, pendingIntent);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(action);
        // cancel only finds the alarm if this PendingIntent matches the one built in
        // startPollingService, so pass the same class and action; the request code 0 matches it
        // too.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i,
                Build.VERSION_CODES.S <= Build.VERSION.SDK_INT ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }

    public static String MapToString(Map<?, ?> map) {
        StringBuffer sb = new StringBuffer();
        // 遍历map
        for (Object obj : map.keySet()) {
            // Null keys are skipped; a nested value is written as key#, followed by its own L or M
            // string.
            if (obj == null) {
                continue;
            }
            Object value = (Object) map.get(obj);
            if (value instanceof List<?>) {
                sb.append(obj.toString() + SEP1 + ListToString((List<?>) value));
                sb.append(SEP2);
            } else if (value instanceof Map<?, ?>) {
                sb.append(obj.toString() + SEP1 + MapToString((Map<?, ?>) value));
                sb.append(SEP2);
            } else {
                // Plain values are written as key=value, so a map holding k=v becomes Mk=v|.
                sb.append(obj.toString() + SEP3 + value.toString());
                sb.append(SEP2);
            }
        }
        return "M" + sb.toString();
    }

    public static Map<String, Object> StringToMap(String mapString) {

        if (mapString == null || mapString.equals("")) {
            // Null or empty input returns null, not an empty map.
            return null;
        }
        // 首字母为M,并且以"|"做分割
        mapString = mapString.substring(1);
        Map<String, Object> map = new HashMap<String, Object>();
        // The | is escaped because split takes a regex, and trailing empty pieces are dropped, so
        // the final | adds nothing; Mk=v|x#La#b#| maps k to v and x to the list [a, b].
        String[] keyvalues = mapString.split("\\" + SEP2);
        for (String keyvalue : keyvalues) {
            int nest = keyvalue.indexOf(SEP1);
            int eq = keyvalue.indexOf(SEP3);
            // A nested list or map is written as key#M... or key#L..., with the '#' before any '='.
            boolean nested = nest > 0 && (eq < 0 || nest < eq)
                    && (keyvalue.startsWith("M", nest + 1) || keyvalue.startsWith("L", nest + 1));
            String[] entry = nested ? new String[] {keyvalue.substring(0, nest), keyvalue.substring(nest + 1)}
                    : keyvalue.split(SEP3);
            // Plain entries without an '=' part, including trailing empties, are skipped. Only the
            // text up to a second '=' is kept as a plain value.
            if (entry.length < 2) {
                continue;
            }
            String key = entry[0];
            String value = entry[1];
            // 递归
            if (nested && value.charAt(0) == 'M') {
                map.put(key, StringToMap(value));
            } else if (nested && value.charAt(0) == 'L') {
                map.put(key, StringToList(value));
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    public static List<Object> StringToList(String listString) {

        if (listString == null || listString.equals("")) {
            return null;
        }
        // The leading L is dropped; if only whitespace remains, null is returned, so an empty list
        // comes back as null.
        listString = listString.substring(1);
        if (listString.trim().equals("")) {
            return null;
        }
        List<Object> list = new ArrayList<Object>();
        // # is not special in a regex, and trailing empty pieces are dropped, so La#b# gives [a,
        // b].
        String[] values = listString.split(SEP1);
        try {
            for (String value : values) {
                if (value.charAt(0) == 'M') {
                    list.add(StringToMap(value));
                } else if (value.charAt(0) == 'L') {
                    list.add(StringToList(value));
                } else {
                    list.add(value);
                }
            }

        } catch (Exception e) {
            // An empty piece, as in La##b, makes charAt(0) throw, and the whole list becomes null.
            return null;
        }

        return list;
    }

    public static int dip2px(float dipValue) {
        final float scale = FrameApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    public static int px2dip(float pxValue) {
        final float scale = FrameApplication.getInstance().getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 5 px at density 1.5 gives 3.33 + 0.5,
        // truncated to 3.
        return (int) (pxValue / scale + 0.5f);
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static Context getApplicationContext() {
        return FrameApplication.getInstance();
    }

    public static void postTask(Runnable task, long delayMills) {
        Handler handler = FrameApplication.getInstance().getMainHandler();
        // The task runs on the main thread after delayMills milliseconds.
        handler.postDelayed(task, delayMills);
    }

    public static void removeTask(Runnable task) {
        Handler handler = FrameApplication.getInstance().getMainHandler();
        // Removes only pending posts of this same Runnable object, so keep the reference passed to
        // postTask.
        handler.removeCallbacks(task);
    }

    public static void makeToast(String msg) {
        // Uses the application context, so no Activity is needed, but the calling thread still
        // needs a Looper, such as the main thread.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
