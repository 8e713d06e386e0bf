/*
 * Holds one sign-in record and can store a single "current" record in the app's preferences, then
 * read it back. `saveSignInLog` writes the record under the `PREFS_NAME` file and `getSignInLog`
 * refills the same object from it, so a record survives between screens or restarts. The static
 * URI, column names and projection describe the `signin_log` table behind the app's content
 * provider. Instances themselves are not written to that table here.
 */
package com.garterex.oa.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * 签到记录
 * 
 */
public class SignInLog {

	// 数据库相关
	public static final String TABLE_NAME = "signin_log";
	/**
	 * Points at the `signin_log` path of the `OaProviders` authority; queries with
	 * `SIGNIN_LOG_PROJECTION` go through this URI.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.garterex.oa.provider.OaProviders/signin_log");
	public static final String SIGN_IN_ID = "sign_in_id";
	public static final String PIC_PATH = "pic_path";
	public static final String IS_PHOTO_UPLOADED = "is_photo_uploaded";

	/**
	 * Column order matters to any code that reads a cursor by index. `_id` and `userName` are
	 * table columns with no matching field in this class.
	 */
	public static final String[] SIGNIN_LOG_PROJECTION = new String[] { "_id",
			SIGN_IN_ID, PIC_PATH, IS_PHOTO_UPLOADED, "userName" };
	// ID
	private long id;
	// 地点
	private String place;
	// 时间
	private long time;
	// 图片路径
	private String picPath;
	// 是否上传了图片
	private boolean isPhotoUploaded;
	// 类型
	private String type;
	// 备注
	private String remark;
	// 结果
	private String result;

	/**
	 * Name of the private preferences file shared by `getSignInLog` and `saveSignInLog`; both must
	 * use the same name or reads see nothing saved.
	 */
	public static final String PREFS_NAME = "sign_in";

	/**
	 * A new record starts with its photo marked as not uploaded; the other fields keep Java
	 * defaults (0 and null).
	 */
	public SignInLog() {
		isPhotoUploaded = false;
	}

	public SignInLog(long id, String place, long time, boolean isPhotoUploaded,
			String picPath, String result, String remark, String type) {
		super();
		this.id = id;
		this.place = place;
		this.time = time;
		this.isPhotoUploaded = isPhotoUploaded;
		this.picPath = picPath;
		this.result = result;
		this.remark = remark;
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Overwrites this object's fields in place and returns `this` rather than a new object. Keys
	 * that were never saved fall back to 0, "" or false, so `place` and `picPath` come back as ""
	 * instead of null. `type` and `remark` are not read and keep whatever this object already
	 * held.
	 */
	public SignInLog getSignInLog(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		id = preferences.getLong("id", 0);
		place = preferences.getString("place", "");
		time = preferences.getLong("time", 0);
		isPhotoUploaded = preferences.getBoolean("isPhotoUploaded", false);
		picPath = preferences.getString("picPath", "");
		result = preferences.getString("result", "");
		return this;
	}

	/**
	 * `commit` writes synchronously before returning. Only id, place, time, the upload flag,
	 * picPath and result are stored. `type` and `remark` are not, so `getSignInLog` cannot restore
	 * them.
	 */
	public void saveSignInLog(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong("id", id);
		editor.putString("place", place);
		editor.putLong("time", time);
		editor.putBoolean("isPhotoUploaded", isPhotoUploaded);
		editor.putString("picPath", picPath);
		editor.putString("result", result);
		editor.commit();
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public boolean isPhotoUploaded() {
		return isPhotoUploaded;
	}

	public void setPhotoUploaded(boolean isPhotoUploaded) {
		this.isPhotoUploaded = isPhotoUploaded;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "SignInLog [id=" + id + ", place=" + place + ", time=" + time
				+ ", isPhotoUploaded=" + isPhotoUploaded + ", picPath="
				+ picPath + ", result=" + result + ", remark=" + remark
				+ ", type=" + type + "]";
	}

}
