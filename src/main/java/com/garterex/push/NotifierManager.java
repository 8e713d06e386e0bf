/*
 * Turns a PushMessage into a status-bar notification. notify uses the "push" channel where the
 * platform has channels. It attaches a content intent from openIntent and a delete intent that
 * broadcasts the message back to this package, then posts the notification under an id taken from
 * the message id. openIntent is shared with PushMessageDialogActivity, so a tap and the dialog's
 * OK button open the same target.
 */
package com.garterex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.AppUtil;
import com.garterex.push.util.LogUtil;
import com.garterex.toafrica.R;

/**
 * Shows a push message in the status bar. A tap opens its url (or the app); clearing it sends
 * {@link NotificationReceiver#ACTION_CLEAN_NOTIFICATION}.
 */
public class NotifierManager {
	private static final String CHANNEL_ID = "push";

	private Context context;
	private NotificationManager notificationManager;

	public NotifierManager(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(PushMessage message) {
		LogUtil.d("NotifierManager.notify()...");
		// The cast keeps only the low 32 bits of the long id, so ids that differ only above those
		// bits share one notification and replace each other. Example: ids 1 and 4294967297 both
		// become 1.
		int notifyId = (int) message.getId();

		Notification.Builder builder;
		// Creating a channel whose id already exists updates it rather than adding a second one,
		// so this can run on every notify.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Falls back to a platform icon when getAppIconRes returns 0.
		int icon = AppUtil.getAppIconRes(context);
		// The notification id is also the PendingIntent request code, so each message gets its own
		// PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when the same id comes again.
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getTitle())
				.setContentText(message.getContent())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notifyId, openIntent(context, message),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		Intent cleanIntent = new Intent(NotificationReceiver.ACTION_CLEAN_NOTIFICATION);
		// Setting the package limits the broadcast to receivers in this app.
		cleanIntent.setPackage(context.getPackageName());
		cleanIntent.putExtra("packageName", context.getPackageName());
		// The whole message travels as one Serializable extra, under the same key
		// PushMessageDialogActivity reads.
		cleanIntent.putExtra("messageData", message);
		// Uses the same request code as the content intent; an activity PendingIntent and a
		// broadcast PendingIntent do not replace each other.
		builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, cleanIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

		notificationManager.notify(notifyId, builder.build());
	}

	/**
	 * The message's url in a browser, or else this app's launch screen.
	 */
	static Intent openIntent(Context context, PushMessage message) {
		Intent intent;
		// A null or empty url falls through to this app's launch intent.
		if (!TextUtils.isEmpty(message.getUrl())) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getUrl()));
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// If the package has no launch intent, an empty Intent is used.
			if (intent == null) {
				intent = new Intent();
			}
		}
		// NEW_TASK lets the intent start from a context that is not inside an activity task, as
		// with a notification tap.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
