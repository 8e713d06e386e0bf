/*
 * Holds one process-wide connection state in a static volatile field, which reconnect workers
 * write and any thread reads. An instance only ties that state to an activity for display.
 * showConnectionState passes the bar view and whatever state was last set to
 * ConnectionStateHandlers, so the bar follows the most recent write.
 */
package com.garterex.oa.im.imconnectionservice.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Keeps the last known state of the chat connection for the process and shows it in a notice bar.
 */
public class ReconnectService {

	/**
	 * Volatile because the reconnect thread writes it while UI code reads it; until the first
	 * write the state is disConnect.
	 */
	private static volatile ConnectionStateEnum connectState = ConnectionStateEnum.disConnect;

	private Context context;

	private ReconnectService(Context context) {
		this.context = context;
	}

	public static ReconnectService newInstance(Context context) {
		return new ReconnectService(context);
	}

	/**
	 * Called after a successful login.
	 */
	public static void initConnectState(Context context) {
		connectState = ConnectionStateEnum.connect;
	}

	public static void setConnectState(ConnectionStateEnum state) {
		connectState = state;
	}

	public static ConnectionStateEnum getConnectState() {
		return connectState;
	}

	/**
	 * The context given to newInstance must be the activity that holds the view.
	 */
	public void showConnectionState(View handleView) {
		// If the context is not an Activity, this cast throws ClassCastException.
		ConnectionStateHandlers.handleConnectionState((Activity) context, handleView, connectState);
	}
}
