/*
 * Keeps running counts of incoming chat messages in static state and redraws one status-bar
 * notification from them. notifyMessage increases the count for the sender and the total, and it
 * makes sure the channel exists on Android 8 and later. It posts under NOTIFICATION_ID, so each
 * call replaces the previous notification. Nothing in this class resets the counters.
 */
package com.garterex.oa.im.imutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garterex.im.protocol.packet.Message;
import com.garterex.rim.sdk.R;

import java.util.HashMap;

/**
 * The one status-bar notification of unread chat messages (id -4370). msgNotifMap counts the
 * messages per sender, msgCountMap all of them; opening the recent chats resets both.
 */
public class NotificationUtil {

	public static final int NOTIFICATION_ID = -4370;
	private static final String CHANNEL_ID = "im_message";

	public static HashMap<String, Integer> msgNotifMap = new HashMap<String, Integer>();
	public static int msgCountMap = 0;

	/**
	 * Counts the message and, when show is true, updates the notification.
	 */
	public static synchronized void notifyMessage(Context context, Message message, boolean show) {
		// When show is false, the message is neither counted nor shown.
		if (!show || message == null) {
			return;
		}
		// All messages without a sender are counted under the empty key.
		String from = message.getFrom() == null ? "" : message.getFrom().getId();
		Integer count = msgNotifMap.get(from);
		msgNotifMap.put(from, count == null ? 1 : count + 1);
		msgCountMap++;

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel id that already exists leaves that channel in place, so this can run
		// on every call.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.im_notif_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pi = intent == null ? null
				: PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// With a single sender, the latest body is shown. Otherwise a summary is shown, for
		// example 2 senders and 5 messages formatted into im_notif_text.
		String text = msgNotifMap.size() == 1 ? message.getMessageBody()
				: context.getString(R.string.im_notif_text, msgNotifMap.size(), msgCountMap);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.im_notif_title, msgCountMap))
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(pi);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
