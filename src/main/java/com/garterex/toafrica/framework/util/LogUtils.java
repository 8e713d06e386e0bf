/*
 * Wraps android.util.Log with a tag kept per instance, so logV through logE each write at their
 * own priority under that tag. Instances come only from newInstance, which keeps the default tag
 * LogUtils when no tag is given.
 */
package com.garterex.toafrica.framework.util;

import android.util.Log;

public class LogUtils{

	private String TAG = "LogUtils";
	
	private LogUtils(){}
	
	private LogUtils(String 
			TAG){this.TAG = TAG;}

	public static final LogUtils newInstance(String TAG){
		return new LogUtils(TAG);
	}
	
	public static final LogUtils newInstance(){
		return new LogUtils();
	}

	public void logV(String logString){
		Log.v(this.TAG, logString);
	}
	
	public void logD(String logString){
		Log.d(this.TAG, logString);
	}
	
	public void logI(String logString){
		Log.i(this.TAG, logString);
	}
	
	public void logW(String logString){
		Log.w(this.TAG, logString);
	}
	
	public void logE(String logString){
		Log.e(this.TAG, logString);
	}

	/**
	 * Changes the tag for later calls on this instance only.
	 */
	public void setTAG(String TAG){
		this.TAG = TAG;
	}
	

}
