/*
 * Each invoke builds a new task object from the context, the wait message and the callbacks, and
 * passes the request to that task's execute method. The class keeps no state, so one instance can
 * serve any number of calls. Results and errors reach the caller only through the callbacks.
 */
package com.garterex.platform.invoke;

import android.app.Activity;
import android.content.Context;

import com.garterex.im.protocol.packet.Command;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Entry point for calls over the IM connection: a Command with its reply, or a named JSON service
 * call (command 255) answered with a JSON object.
 */
public class ServiceInvokers {

	public void invoke(Context context, Command command, String waitMsg,
			CommandCallback result, FailureCallback failure) {
		// A fresh task is built for every call, so no task is ever run twice.
		new CommandInvokeTask(context, waitMsg, result, failure).execute(command);
	}

	public void invoke(Context context, String serviceName, JSONObject params, String waitMsg,
			SuccessCallback<JSONObject> success, FailureCallback failure) {
		// The service name and params go to execute as two separate arguments, in that order.
		new ServiceInvokeTask(context, waitMsg, success, failure).execute(serviceName, params);
	}

	/**
	 * With upload set, the call goes through UploadServiceInvokeTask (no streams to send);
	 * otherwise it is a plain service call.
	 */
	public void invoke(boolean upload, Activity activity, String serviceName, JSONObject params,
			String waitMsg, SuccessCallback<JSONObject> success, FailureCallback failure) {
		// The empty map means nothing is uploaded. Only this branch needs an Activity; the other
		// branch uses it as a plain Context.
		if (upload) {
			new UploadServiceInvokeTask(activity, waitMsg, success, failure).execute(serviceName,
					params, new HashMap<String, InputStream>());
		} else {
			invoke(activity, serviceName, params, waitMsg, success, failure);
		}
	}
}
