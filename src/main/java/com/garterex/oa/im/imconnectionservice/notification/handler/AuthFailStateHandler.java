/*
 * When authentication fails, shows the notification bar with a re-login button and an
 * account-verification-failure message.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.rim.sdk.R;

public class AuthFailStateHandler extends ConnectionStateHandler{

	@Override
	protected void handle(Activity activity,View handleView) {
		
		handleView.setVisibility(View.VISIBLE);
		
		final Button btnNotifSet = (Button) handleView.findViewById(R.id.recent_top_notif_loginbtn);
		 // Another handler on the same view may have set this button to GONE, so it is made
		 // visible again here.
		 btnNotifSet.setVisibility(View.VISIBLE);
		btnNotifSet.setText("重新登录");
		
		((TextView) handleView.findViewById(R.id.recent_top_notif_txt)).setText("账号验证失败，请重新登录！");
		
		btnNotifSet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
		});

	}

}
