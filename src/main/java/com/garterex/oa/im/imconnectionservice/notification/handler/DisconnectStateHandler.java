/*
 * For a disconnected state, shows the bar with a not-connected-to-server message and hides the
 * login button, since this state offers no action.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.rim.sdk.R;

public class DisconnectStateHandler extends ConnectionStateHandler{

	@Override
	protected void handle(Activity activity,View handleView) {
		// The text view is made visible explicitly. The button is set to GONE, so it takes no
		// layout space.
		handleView.setVisibility(View.VISIBLE);
		((TextView) handleView.findViewById(R.id.recent_top_notif_txt)).setVisibility(View.VISIBLE);
		((TextView) handleView.findViewById(R.id.recent_top_notif_txt)).setText("未连接到服务器！");
		((Button) handleView.findViewById(R.id.recent_top_notif_loginbtn)).setVisibility(View.GONE);
	}

}
