/*
 * Stores photo paths attached to a follow record, one row per photo in the followaddphotolist
 * table behind the OaProviders content URI. save inserts a single photo row. getList reads back
 * all rows that share a followId, filling in id, path and load flag. clone gives a copy that
 * callers can change without affecting the original.
 */
package com.garterex.oa.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields list matches PROJECTION, including the _id and userName columns that save never
 * writes.
 */
@Entity(table = FollowAddPhotoList.TABLE_NAME, uriIdentity = 8, fields = {
		"_id", FollowAddPhotoList.FOLLOWID, FollowAddPhotoList.PICPHOTOPATH,
		FollowAddPhotoList.ISLOAD, "userName"
})
public class FollowAddPhotoList implements Serializable, Cloneable {

	// 数据表名
	public static final String TABLE_NAME = "followaddphotolist";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/"
			+ TABLE_NAME);

	public static final String FOLLOWID = "followId";
	public static final String PICPHOTOPATH = "picPhotoPath";
	public static final String ISLOAD = "isLoad";

	public static final String[] PROJECTION = new String[] {

	"_id", FOLLOWID, PICPHOTOPATH, ISLOAD, "userName" };

	// Kept as text because getList reads _id with getString.
	private String id;
	private String followId;
	private String picPhotoPath;
	private boolean isLoad;
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FollowAddPhotoList() {

	}

	public FollowAddPhotoList(String followId, String picPhotoPath,
			boolean isLoad) {
		super();
		this.followId = followId;
		this.picPhotoPath = picPhotoPath;
		this.isLoad = isLoad;
	}

	public String getFollowId() {
		return followId;
	}

	public void setFollowId(String followId) {
		this.followId = followId;
	}

	public String getPicPhotoPath() {
		return picPhotoPath;
	}

	public void setPicPhotoPath(String picPhotoPath) {
		this.picPhotoPath = picPhotoPath;
	}

	public boolean isLoad() {
		return isLoad;
	}

	public void setLoad(boolean isLoad) {
		this.isLoad = isLoad;
	}

	@Override
	public Object clone() {
	       FollowAddPhotoList o = null;
	        try {
	            o = (FollowAddPhotoList) super.clone();
	        } catch (CloneNotSupportedException e) {
	            e.printStackTrace();
	        }
	        return o;
	}
	
	// save to db
	public Uri save(Context mContext) {
		if(mContext == null){
			return null;
		}
		ContentValues values = toContentValues();
		return mContext.getContentResolver().insert(CONTENT_URI, values);
	}

	// isLoad goes in as a Boolean, and getList accepts both a stored 1 and the text "true" when
	// reading it back. No _id or userName value is put.
	private ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(FOLLOWID, followId);
		values.put(PICPHOTOPATH, picPhotoPath);
		values.put(ISLOAD, isLoad);

		return values;
	}
	
	// Selects the rows whose followId equals the argument, which is bound as a parameter rather
	// than concatenated into the SQL. Any exception is swallowed and the rows read so far are
	// returned, so a failure gives a partial or empty list. The finally block closes the cursor on
	// every path.
	public static ArrayList<FollowAddPhotoList> getList(String followId, Context mContext) {
		ArrayList<FollowAddPhotoList> list = new ArrayList<FollowAddPhotoList>();
		Cursor resultCursor = null;
		try {
			resultCursor = mContext.getContentResolver().query(CONTENT_URI, null, " " + FollowAddPhotoList.FOLLOWID + " = ?", new String[] { followId }, null);
			if (resultCursor != null) {
				while (resultCursor.moveToNext()) {
					FollowAddPhotoList list2 = new FollowAddPhotoList();
					// Takes the argument instead of reading the column, because the selection
					// makes the two equal.
					list2.setFollowId(followId);
					list2.setId(resultCursor.getString(resultCursor
							.getColumnIndex("_id")));
					// A stored 1, or the text "true" ignoring case, gives true. Any
					// other stored text, or null, gives false.
					String isLoadText = resultCursor.getString(resultCursor
							.getColumnIndex(ISLOAD));
					list2.setLoad("1".equals(isLoadText) || Boolean.valueOf(isLoadText));
					list2.setPicPhotoPath(resultCursor.getString(resultCursor
							.getColumnIndex(PICPHOTOPATH)));
					list.add(list2);
				}
			}
		} catch (Exception e) {

		} finally {
			if (resultCursor != null && !resultCursor.isClosed()) {
				resultCursor.close();
			}
		}

		return list;
	}

	@Override
	public String toString() {
		return "FollowAddPhotoList [ followId="
				+ followId + ", picPhotoPath=" + picPhotoPath + ", isLoad="
				+ isLoad + "]";
	}

}
