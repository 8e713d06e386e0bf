/*
 * For a duplicate-login state, shows the bar with a prompt and a re-login button. A click hides
 * the bar and logs in again on a background AsyncTask, using credentials from the "savepass"
 * shared preferences. The outcome is reported by toast, and the bar reappears on failure.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.im.client.IncompatibleProtocolException;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

public class DuplicateLoginStateHandler extends ConnectionStateHandler {
	
	/**
	 * Set by handle so DoLoginAsy can reach them. Because one handler instance is shared, they
	 * always refer to the most recent call.
	 */
	private Activity activity;
	private View view;
	@Override
	protected void handle(Activity activity,final View handleView) {
		this.activity = activity;
		this.view = handleView;
		
		handleView.setVisibility(View.VISIBLE);
		
		final Button btnNotifSet = (Button) handleView.findViewById(R.id.recent_top_notif_loginbtn);
		btnNotifSet.setVisibility(View.VISIBLE);
		btnNotifSet.setText("重新登录");
		
		((TextView) handleView.findViewById(R.id.recent_top_notif_txt)).setText("您的账号在另外一个设备登录，是否重新登录！");
		
		btnNotifSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar is hidden before the task starts, so the button can't be tapped again
				// while login runs; onPostExecute shows it again on failure.
				handleView.setVisibility(View.GONE);
				new DoLoginAsy().execute();
				ToastUtil.showToast(activity, 0, "正在重新登录……");
			}
		});
	}

	private class DoLoginAsy extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Missing entries yield empty strings. The password is passed through MD5Util.MD5
				// before login to a fixed host and port.
				SharedPreferences sharedPre = activity.getSharedPreferences("savepass", Activity.MODE_PRIVATE);
				final String loginName = sharedPre.getString("loginName", "");
				final String pwd = sharedPre.getString("pwd", "");
				ServiceUtils.login(activity, "imserver.example", 9000, loginName, MD5Util
								.MD5(pwd));
			} catch (Exception e) {
				// Any exception is stored in ex instead of being thrown. onPostExecute then reads
				// ex on the main thread to choose the toast.
				ex = e;
			}
			return null;
		}

		private Exception ex = null;

		@Override
		protected void onPostExecute(Void result) {
			if (ex == null) {
				ToastUtil.showToast(activity, 0, "重新登录成功");
			} else {
				ToastUtil.showToast(activity, 0, "重新登录失败");
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				if (ex instanceof IncompatibleProtocolException) {
				}
			}
		}
	}
}
