/*
 * Base for data models: each instance takes an HttpConnection from HttpConnection.obtainConnection
 * and an OkHttpCore from OkHttpCore.obtainHttpCore when built. The two-argument constructor also
 * registers a network exception handler on the connection and keeps a JSON parse handler, which
 * handleJsonParseException forwards to. Fetch methods return null by default for subclasses to
 * override, and requests are cancelled either on the connection or by tag through the OkHttp core.
 */
package com.garterex.toafrica.framework.mvp.model;

import android.os.Message;

import com.garterex.toafrica.framework.http.HttpConnection;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.util.NetworkUtils;

import org.json.JSONException;

public abstract class BaseModel {
	
	protected HttpConnection conn;
	
	protected IJsonParseExceptionHandler jsonExceptionHandler;
	
	protected OkHttpCore httpCore=OkHttpCore.obtainHttpCore();
	
	public BaseModel(){
		this.conn=HttpConnection.obtainConnection();	
	}

	/**
	 * With the no-argument constructor jsonExceptionHandler stays null and
	 * handleJsonParseException does nothing.
	 */
	public BaseModel(INetWorkExcetpionHandler exceptionHandler,IJsonParseExceptionHandler jsonExceptionHandler) {
		this.conn=HttpConnection.obtainConnection();
		conn.setExceptionHandler(exceptionHandler);
		this.jsonExceptionHandler=jsonExceptionHandler;
	}
	
	public HttpConnection getConn() {
		return conn;
	}

	public Object parseResultData(String resultData) {
		return null;
	}
	
	public IJsonParseExceptionHandler getJsonExceptionHandler() {
		return jsonExceptionHandler;
	}

	public String getResultData(
			int pageIndex,int customerId,int pageSize) {
		return null;
	}
	public String getFileDownloadUrl(String url, String fileName,String dir) {
		return null;
	}
	
	
	public void abortRequest(){
		if(conn!=null){
			conn.abort();
		}
	}
	
	
	/**
	 * 检测网络是否可用。
	 * 
	 * @param msg
	 * 
	 * @return true if the network is active
	 */
	public  boolean canConnectToHttpServer(Message msg){
		// The msg argument is not read; the answer comes only from NetworkUtils.
		if(NetworkUtils.isNetWorkActive()){
			return true;
		}else{
			return false;
		}
		
	}
	
	public  void handleJsonParseException(JSONException e) {
		if(jsonExceptionHandler!=null){
			jsonExceptionHandler.handleParseException(e);
		}
	}
	
	
	/**
	 * Unlike abortRequest, this also resets the connection after aborting it.
	 */
	public void cancelRequest(){
		if(conn!=null){
			conn.abort();
			conn.reset();
		}
		
	}
	
	
	public OkHttpCore cancelRequest(Object tag) {
		return httpCore.cancelRequestByTag( tag);
		
	}
}
