/*
 * Each instance holds one OkHttpConfig, filled through its setters, and at most one running call
 * in currentCall. A caller sets the URL and body entries, then calls doPost or uploadFileForm.
 * Both build the envelope and run execute on the calling thread, and abort from another thread
 * cancels the running call. On success both return the raw answer text after checking that it
 * parses as a JSON object.
 */
package com.garterex.toafrica.framework.http;

import android.util.Log;

import com.garterex.toafrica.framework.okhttp.OkHttpConfig;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous POST used by the models inside a presenter's background task. The request carries
 * the same {"header":...,"body":...} envelope as OkHttpCore, built by OkHttpConfig. A failed
 * request, or an answer that is not a JSON object, goes to the exception handler and the call
 * returns null.
 */
public class HttpConnection {

	private static final String TAG = "HttpConnection";

	private final OkHttpConfig config = new OkHttpConfig();

	private INetWorkExcetpionHandler exceptionHandler;

	/**
	 * Volatile because abort reads it from a thread other than the one blocked in execute; null
	 * when no request is running.
	 */
	private volatile Call currentCall;

	/**
	 * Instances come only from obtainConnection, one per use.
	 */
	private HttpConnection() {
	}

	public static HttpConnection obtainConnection() {
		return new HttpConnection();
	}

	public void setExceptionHandler(INetWorkExcetpionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setFullURL(String fullUrl) {
		config.setFullUrl(fullUrl);
	}

	public void setMethod(String method) {
		config.setMethod(method);
	}

	public void putBody(String key, Object value) {
		config.putBody(key, value);
	}

	/**
	 * Adds an entry beside "header" and "body" at the top of the envelope.
	 */
	public void addPostData(String key, Object value) {
		config.addPostData(key, value);
	}

	public void reset() {
		config.reset();
	}

	/**
	 * A cancelled call makes execute throw an IOException, and execute then returns null without
	 * reaching the exception handler.
	 */
	public void abort() {
		Call call = currentCall;
		if (call != null) {
			call.cancel();
		}
	}

	public String doPost() {
		String json = config.buildPostJsonData();
		return execute(RequestBody.create(json, OkHttpCore.MEDIA_TYPE_JSON));
	}

	/**
	 * Multipart form: the envelope as "jsonData", then each file under its map key. A value is a
	 * path or a List of paths; a null map sends the envelope alone.
	 */
	public String uploadFileForm(Map<String, Object> files) {
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(OkHttpCore.MEDIA_TYPE_FORM)
				.addFormDataPart("jsonData", config.buildPostJsonData());
		if (files != null) {
			for (Map.Entry<String, Object> entry : files.entrySet()) {
				// Values that are neither a List nor a String are skipped.
				if (entry.getValue() instanceof List) {
					for (Object path : (List<?>) entry.getValue()) {
						addFilePart(builder, entry.getKey(), String.valueOf(path));
					}
				} else if (entry.getValue() instanceof String) {
					addFilePart(builder, entry.getKey(), (String) entry.getValue());
				}
			}
		}
		return execute(builder.build());
	}

	private void addFilePart(MultipartBody.Builder builder, String name, String path) {
		// The part's file name is the text after the last separator, so "/a/b/photo.png" is sent
		// as "photo.png". Every file is labelled PNG, whatever its type.
		builder.addFormDataPart(name, path.substring(path.lastIndexOf(File.separator) + 1),
				RequestBody.create(new File(path), OkHttpCore.MEDIA_TYPE_PNG));
	}

	private String execute(RequestBody body) {
		String url = config.getFullUrl();
		Request request = new Request.Builder().url(url).post(body).build();
		Call call = OkHttpCore.getClient().newCall(request);
		currentCall = call;
		try {
			Response response = call.execute();
			try {
				// Any status outside 200 to 299 becomes an IOException and takes the failure path.
				if (!response.isSuccessful()) {
					throw new IOException("Response error! , code : " + response.code());
				}
				String result = response.body().string();
				// Throws when the server answers with something else than a JSON object, such as
				// an HTML error page.
				new JSONObject(result);
				return result;
			} finally {
				// Closing here releases the connection on both the success and the error path.
				response.close();
			}
		} catch (IOException | JSONException e) {
			Log.e(TAG, "request failed : " + url, e);
			// A cancel makes isCanceled true, so an aborted request fails silently.
			if (exceptionHandler != null && !call.isCanceled()) {
				exceptionHandler.handleNetWorkException(e, url);
			}
			return null;
		} finally {
			// Cleared in every case, so a later abort cannot cancel a finished call.
			currentCall = null;
		}
	}
}
