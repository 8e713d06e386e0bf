/*
 * Logs in to the IM service in the background with the user name and an MD5 digest of the
 * password, then on the UI thread either reports the error or saves the credentials to the
 * savepass preferences, prepares the database and reports success. The exception caught in
 * doInBackground is the only signal passed between the two phases.
 */
package com.garterex.platform.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.util.DbHandler;
import com.garterex.toafrica.framework.util.MD5Util;
import com.garterex.oa.widget.ImProgressDialog;

import org.json.JSONObject;

public class LoginTask extends AsyncTask<Void, Void, Void> implements
		IOaInterface {
	private Context context;
	private String mUname;
	private String pwd;
	/**
	 * Null means the login call returned normally; set only by doInBackground.
	 */
	private Exception ex = null;
	private ImProgressDialog imProgressDialog;
	private SharedPreferences sharedPreferences;
	private SuccessCallback<JSONObject> successCallback;
	private FailureCallback failureCallback;

	public LoginTask(Context context, String uname, String pwd,
			SuccessCallback<JSONObject> successCallback,
			FailureCallback failureCallback) {
		this.context = context;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
		sharedPreferences = context.getSharedPreferences(
				"savepass", 0);
		this.mUname = uname;
		this.pwd = pwd;
	}

	@Override
	protected void onPreExecute() {
		Log.d("RIM_log", "onPreExecute");
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			// Any exception from hashing or from ServiceUtils.login marks the login as failed.
			ServiceUtils.login(context, "im.example", 9000, mUname, MD5Util.MD5(pwd));

			Log.d("RIM_log", "doInBackground");
		} catch (Exception e) {
			ex = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Exceptions thrown by either callback or by the preference and database steps are caught
		// and printed, so they never escape onPostExecute.
		try {
			if (ex != null) {
				Log.d("RIM_log", "onPostExecute");
				failureCallback.onFailure(ex);

			} else {
				Log.d("RIM_log", "onPostExecute");
				// The credentials and the PKL_ID flag are committed synchronously before DbHandler
				// runs and before success is reported, so the callback can read them.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("loginName", mUname);
				editor.putString("pwd", pwd);
				editor.putString("PKL_ID", "Y");

				editor.commit();
				DbHandler.handleDb(context);
				// Success carries no data; the callback receives null.
				successCallback.onSuccess(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (imProgressDialog != null && imProgressDialog.isShowing()) {

					imProgressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
