/*
 * Shows the connected state by hiding the notice bar.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;

public class ConnectedStateHandler extends ConnectionStateHandler {

	@Override
	protected void handle(Activity activity, View handleView) {
		// GONE, not INVISIBLE, so the hidden bar takes no layout space.
		handleView.setVisibility(View.GONE);
	}

}
