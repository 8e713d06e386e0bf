/*
 * Handles push broadcasts meant for this app: a show action either posts a system notification or
 * opens PushMessageDialogActivity, and a clean action passes the message id to ConnectManager.
 * Broadcasts whose packageName extra names another package are ignored.
 */
package com.garterex.push;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.AppUtil;
import com.garterex.push.util.LogUtil;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

	public final static String ACTION_SHOW_NOTIFICATION = "com.garterex.push.SHOW_NOTIFICATION";
	public final static String ACTION_CLEAN_NOTIFICATION = "com.garterex.push.CLEAN_NOTIFICATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra("packageName");
		// Comparing from the context's package means a missing packageName extra, which is null,
		// is just ignored.
		if (!context.getPackageName().equals(packageName)) {
			return;
		}
		LogUtil.d("NotificationReceiver.onReceive()...");

		String action = intent.getAction();
		if (ACTION_SHOW_NOTIFICATION.equals(action)) {
			PushMessage messageData = (PushMessage) intent.getSerializableExtra("messageData");
			LogUtil.i("ACTION_SHOW_NOTIFICATION:"+messageData.toString());
			// showType 0 always notifies, 1 picks a dialog or a notification by which app is in
			// front, and any other value is only logged.
			int showType = messageData.getShowType();

			if (showType == 0) {
				NotifierManager notifierManager = new NotifierManager(context);
                notifierManager.notify(messageData);
			} else if (1 == showType) {
                    try {
                        ActivityManager am = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        // getRunningTasks(1) returns at most the front task; an empty list makes
                        // get(0) throw, which the catch below turns into a plain notification.
                        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                        ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
                        ComponentName componentName = taskInfo.topActivity;
                        String topActivityName = componentName.getPackageName();
                        List<String> homesApps = AppUtil.getHomesApp(context);
                        // Show a dialog only when the launcher or this app is in front
                        boolean inHome = false;
                        for (String str : homesApps) {
                            if (topActivityName.equals(str) || topActivityName.equals(context.getPackageName())) {
                                inHome = true;
                                break;
                            }
                        }

                        if (inHome) {
                            Intent intent1 = new Intent(context, PushMessageDialogActivity.class);
                            // NEW_TASK is needed because the activity is started from a receiver
                            // context, not from an Activity.
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("messageData", messageData);
                            context.startActivity(intent1);
                        } else {
                            NotifierManager notifierManager = new NotifierManager(context);
                            notifierManager.notify(messageData);
                        }

                    } catch (Exception e) {
                        // Any failure while inspecting running tasks falls back to a normal
                        // notification, so the message is still shown.
                        LogUtil.e(e.toString());
                        NotifierManager notifierManager = new NotifierManager(
                                context);
                        notifierManager.notify(messageData);

                    }
                }
			else {
				LogUtil.e("Unknow mode:" + showType);
			}
		} else if (ACTION_CLEAN_NOTIFICATION.equals(action)) {
			PushMessage messageData = (PushMessage) intent.getSerializableExtra("messageData");
			String mMessageId = messageData.getId() + "";
			LogUtil.i("ACTION_CLEAN_NOTIFICATION:"+messageData.toString());
			if (null != mMessageId && !mMessageId.equals("")) {
				// The clean feedback is handed to the shared ConnectManager, which runs it on its
				// own thread.
				ConnectManager.getInstance(context).onCleanPush(mMessageId);
			}
		}
	}
}
