/*
 * Strategy base: each subclass shows one state on the bar view.
 */
package com.garterex.oa.im.imconnectionservice.notification;

import android.app.Activity;
import android.view.View;

/**
 * Shows one connection state in the notice bar at the top of the chat list.
 */
public abstract class ConnectionStateHandler {

	/**
	 * handleView is the bar to show, hide or fill for this state.
	 */
	protected abstract void handle(Activity activity, View handleView);
}
