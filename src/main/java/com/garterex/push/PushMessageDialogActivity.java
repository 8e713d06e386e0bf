/*
 * Reads the PushMessage from the messageData extra and shows it in an AlertDialog. OK reports a
 * click to ConnectManager and opens the same target as the notification; Cancel reports the
 * message as cleaned. Every dismissal finishes the activity, so it never stays open without its
 * dialog.
 */
package com.garterex.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garterex.push.protocol.packet.PushMessage;

/**
 * Shows a push message (showType 1) as a dialog over the current screen.
 */
public class PushMessageDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final PushMessage message = (PushMessage) getIntent().getSerializableExtra("messageData");
		// With no message there is nothing to show, so the activity ends at once.
		if (message == null) {
			finish();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(message.getTitle())
				.setMessage(message.getContent())
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The id is sent as decimal text; for example, 42L becomes "42".
						ConnectManager.getInstance(getApplicationContext()).onClickPush(message.getId() + "");
						startActivity(NotifierManager.openIntent(PushMessageDialogActivity.this, message));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only Cancel reports a clean. Closing the dialog with back reports
						// neither a click nor a clean.
						ConnectManager.getInstance(getApplicationContext()).onCleanPush(message.getId() + "");
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The buttons dismiss the dialog too, so this runs after either button as
						// well as after back.
						finish();
					}
				})
				.show();
	}
}
