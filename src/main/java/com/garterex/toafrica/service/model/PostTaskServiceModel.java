/*
 * Sends form posts and queued upload tasks through the OkHttpCore held in httpCore, so each call
 * configures that same object for its own request. The four postXxxData methods reset the core,
 * set the URL and method, add one or two body fields and start a progress post that reports to the
 * caller's callback. postTask builds a multipart upload from a PostTaskBean and attaches the file
 * paths under "images". For type 0 it chooses an add or edit path from the id inside the stored
 * JSON. Its callbacks update the bean, write it back through PostTaskDBManager and notify the
 * bean's observers with 0 for progress, 1 for success and 2 for failure.
 */
package com.garterex.toafrica.service.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostFileBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.parser.BaseResultParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class PostTaskServiceModel {

	protected static final String TAG = PostTaskServiceModel.class.getSimpleName();

	private OkHttpCore httpCore = OkHttpCore.obtainHttpCore();

	private PostTaskDBManager postTaskDBManager = PostTaskDBManager.getInstance();

	/**
	 * The method argument is handed to setMethod, which postTask fills with paths such as
	 * "/buy/add", so callers pass a path relative to full_url.
	 */
	public void postCollectData(final String userId , final String type ,
			RequestCallback<?> callback, String full_url, String method) {
		// Resetting first gives each request a fresh start on the shared core before the URL,
		// method and body fields are set.
		httpCore.reset();
		httpCore.setFullUrl(full_url);
		httpCore.setMethod(method);
		httpCore.putBody("userId", userId);
		httpCore.putBody("type", type);
		httpCore.doProgressPost(callback);
	}

	public void postMailData(final String toUserId,
							   RequestCallback<?> callback, String full_url, String method) {
		httpCore.reset();
		httpCore.setFullUrl(full_url);
		httpCore.setMethod(method);
		httpCore.putBody("toUserId", toUserId);
		httpCore.doProgressPost(callback);
	}

	public void postCartData(final String userId ,
							   RequestCallback<?> callback, String full_url, String method) {
		httpCore.reset();
		httpCore.setFullUrl(full_url);
		httpCore.setMethod(method);
		httpCore.putBody("userId", userId);
		httpCore.doProgressPost(callback);
	}

	public void postSystemData(final String systemId ,
							 RequestCallback<?> callback, String full_url, String method) {
		httpCore.reset();
		httpCore.setFullUrl(full_url);
		httpCore.setMethod(method);
		// The system id is sent under the "toUserId" key, the same key postMailData uses.
		httpCore.putBody("toUserId", systemId);
		httpCore.doProgressPost(callback);
	}

	
	/**
	 * Expects a non-null PostDataBean with a non-null file list, since both are dereferenced
	 * without checks; only type 0 sets the URL and path here.
	 */
	public void postTask(final PostTaskBean postTaskBean) {

		PostDataBean postDataBean = postTaskBean.getPostDataBean();
		int type = postDataBean.getType();

		if (type == 0) {

			String httpUrl = "https://api.shop.example/mall-api";
			httpCore.setFullUrl(httpUrl);

			String jsonData = postDataBean.getJsonData();
			// The stored JSON holds the request under a "body" key that is parsed again to read
			// the id, e.g. a body with an empty or missing id posts to "/buy/add" and one with id
			// "15" posts to "/buy/edit".
			com.alibaba.fastjson.JSONObject jsonObjectParent = JSON.parseObject(jsonData);
			String jsonChild = jsonObjectParent.getString("body");
			com.alibaba.fastjson.JSONObject jsonObjectChild = JSON.parseObject(jsonChild);
			String id = jsonObjectChild.getString("id");

			if (TextUtils.isEmpty(id)) {
				httpCore.setMethod("/buy/add");
			} else {
				httpCore.setMethod("/buy/edit");
			}
		}

		List<PostFileBean> postFileBeans = postDataBean.getPostFiles();
		List<String> files = new ArrayList<String>();

		// Only the file paths are sent; the other fields of each PostFileBean stay out of the
		// request.
		for (PostFileBean fileBean : postFileBeans) {
			String fill = fileBean.getFilePath();
			files.add(fill);
		}
		
	    Map<String, Object> maps = new HashMap<String, Object>();
        // The path list goes under "images" alongside the raw JSON from getJsonData, which becomes
        // the request data.
        maps.put("images", files);

		httpCore.doProgressPostWithFiles(new RequestCallback<BaseResultBean>(new BaseResultParser()) {
			
			@Override
			public void onBDProgressUploadUpdate(long totalSize, long currentSize, boolean done) {
				super.onBDProgressUploadUpdate(totalSize, currentSize, done);
				// Progress values are cast to int when stored on the bean, so counts above
				// Integer.MAX_VALUE bytes wrap.
				Log.d( TAG , "" +  totalSize + " / " + currentSize + " : " + done);
			
				// 通知刷新进度
				postTaskBean.setByteRead((int) totalSize);
				postTaskBean.setContentLength((int) currentSize);
				postTaskBean.setDone(done);
				
				postTaskBean.setChanged();
				// Observers get 0 on every progress tick, so they can redraw without the task
				// having finished.
				postTaskBean.notifyObservers(Integer.valueOf(0));
			}

			@Override
			public void onBGSuccess(BaseResultBean t) {
				super.onBGSuccess(t);

				// The bean is marked done and not failed and the row is saved before observers
				// hear 1, so a listener that reads the stored task sees the final state.
				postTaskBean.setDone(true);;
				postTaskBean.setFailed(false);
				postTaskBean.setFinishTime(System.currentTimeMillis());
				postTaskDBManager.updateDBDAtaAfterPost(postTaskBean);


				Log.d( TAG , "-- success --> post task bean : " + postTaskBean);
				Log.d( TAG , "-- success --> base result bean : " + t);

				postTaskBean.setChanged();
				postTaskBean.notifyObservers(Integer.valueOf(1));
			}

			@Override
			public void onBGFailure(Request request, IOException e) {
				super.onBGFailure(request, e);

				// Failure marks the task done as well as failed, so an observer receiving 2 can
				// tell it apart from a task still running.
				postTaskBean.setDone(true);
				postTaskBean.setFailed(true);
				postTaskBean.setFinishTime(System.currentTimeMillis());
				postTaskDBManager.updateDBDAtaAfterPost(postTaskBean);

				Log.d( TAG , "-- failed --> post task bean : " + postTaskBean);
				Log.d( TAG , "-- failed --> execption : " + e);

				postTaskBean.setChanged();
				postTaskBean.notifyObservers(Integer.valueOf(2));
			}

			@Override
			public void onBGResponse(Response response) throws IOException {
				super.onBGResponse(response);
				// RequestCallback reports a non-2xx answer to the UI only: here it ends the task as failed.
				if (!response.isSuccessful()) {
					// A 500 answer ends as "Response error! , code : 500" and follows the same
					// save-and-notify path as a network error.
					onBGFailure(response.request(), new IOException("Response error! , code : " + response.code()));
				}
			}

		}, postDataBean.getJsonData(), maps);
	}

	
}
