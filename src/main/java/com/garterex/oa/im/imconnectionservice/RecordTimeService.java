/*
 * Reads and writes records and their attached files through the app's content provider. It sends
 * record add, rename and delete requests to the remote service through ServiceInvokers, and builds
 * paged JSON lists of stored records. One shared instance keeps the Context it was first created
 * with and uses it for every query. saveRecordTimes runs in the background and calls getRecordTime
 * and updateRecordTimeFile, which in turn calls getRecordTimeFile. Both JSON builders run one
 * record query and then, for each returned record, a second query for its files.
 */
package com.garterex.oa.im.imconnectionservice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.oa.enums.RecordTimeType;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.provider.RecordTime;
import com.garterex.oa.provider.RecordTimeFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordTimeService {

	/**
	 * The shared instance, created on the first newInstance call and returned by every later call.
	 */
	private static RecordTimeService RECORDTIMESERVICE;
	
	private Context context;
	
	/**
	 * Only the Context from the first call is kept; any Context passed to later calls is ignored.
	 */
	public static RecordTimeService newInstance(Context context){
		if(RECORDTIMESERVICE == null) {
			RECORDTIMESERVICE = new RecordTimeService(context);
		}
		return RECORDTIMESERVICE;
	}
	
	private RecordTimeService(Context context){
		this.context = context;
	}
	
	/**
	 * Sends param to the remote "addFreeTips" operation, showing the app's loading text, and
	 * delivers the result or the failure to the given callbacks.
	 */
	public void uploadTxt(Activity activity, JSONObject param, SuccessCallback<JSONObject> callback, FailureCallback failureCallback){
		new ServiceInvokers().invoke(false, activity, "addFreeTips", param, activity.getResources().getString(R.string.loading), callback, failureCallback);
	}
	
	/**
	 * Same call pattern as uploadTxt, but sent to the "updateFreeTips" operation.
	 */
	public void updateTitle(Activity activity, JSONObject param, SuccessCallback<JSONObject> callback, FailureCallback failureCallback){
		new ServiceInvokers().invoke(false, activity, "updateFreeTips", param, activity.getResources().getString(R.string.loading), callback, failureCallback);
	}
	
	/**
	 * Same call pattern as uploadTxt, but sent to the "deleteFreeTips" operation.
	 */
	public void remove(Activity activity, JSONObject param, SuccessCallback<JSONObject> callback, FailureCallback failureCallback){
		new ServiceInvokers().invoke(false, activity, "deleteFreeTips", param, activity.getResources().getString(R.string.loading), callback, failureCallback);
	}
	
	/**
	 * The where string is a raw selection with no arguments. Only the first matching row is read,
	 * and null comes back when nothing matches or the query returns no cursor.
	 */
	public RecordTimeFile getRecordTimeFile(String where) throws Exception{
		Cursor cur = context.getContentResolver().query(RecordTimeFile.CONTENT_URI, null, where, null, null);
        RecordTimeFile recordTimeFile = null;
        if (cur != null && cur.moveToNext()) {
        	recordTimeFile = new RecordTimeFile();
        	recordTimeFile.setId(cur.getLong(cur.getColumnIndex("id")));
        	recordTimeFile.setRecordId(cur.getLong(cur.getColumnIndex("recordId")));
        	recordTimeFile.setFileName(cur.getString(cur.getColumnIndex("fileName")));
        	recordTimeFile.setFileSize(cur.getLong(cur.getColumnIndex("fileSize")));
        	recordTimeFile.setVoiceLength(cur.getLong(cur.getColumnIndex("voiceLength")));
        	// A stored integer greater than zero counts as uploaded, so 0 reads as false and 1 as
        	// true.
        	recordTimeFile.setFileUploaded(cur.getInt(cur.getColumnIndex("fileUploaded")) > 0);
        	// Empty UUID columns leave the field unset. Non-empty text must be in UUID form, or
        	// UUID.fromString throws IllegalArgumentException.
        	if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("fileId")))){
        		recordTimeFile.setFileId(UUID.fromString(cur.getString(cur.getColumnIndex("fileId"))));
        	}
			recordTimeFile.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
            if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("uploadSessionId")))) {
                recordTimeFile.setUploadSessionId(UUID.fromString(cur.getString(cur.getColumnIndex("uploadSessionId"))));
            }
            if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("downLoadSessionId")))) {
                recordTimeFile.setDownLoadSessionId(UUID.fromString(cur.getString(cur.getColumnIndex("downLoadSessionId"))));
            }
            if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("thumbnailPath")))) {
            	recordTimeFile.setThumbnailPath(cur.getString(cur.getColumnIndex("thumbnailPath")));
            }
            
        }
        CursorUtil.close(cur);
        return recordTimeFile;
	}
	
	/**
	 * Looks up one record by recordId. The stored type text must exactly match a RecordTimeType
	 * constant name, because Enum.valueOf throws for any other value.
	 */
	public RecordTime getRecordTime(Long recordId) throws Exception{
		Cursor cur = context.getContentResolver().query(RecordTime.CONTENT_URI, null, CursorUtil.getWhere("recordId", String.valueOf(recordId)), null, null);
        RecordTime recordTime = null;
        if (cur != null && cur.moveToNext()) {
        	recordTime = new RecordTime();
        	recordTime.setRecordId(cur.getLong(cur.getColumnIndex("recordId")));
        	recordTime.setContent(cur.getString(cur.getColumnIndex("content")));
        	recordTime.setType(RecordTimeType.valueOf(cur.getString(cur.getColumnIndex("type"))));
        	recordTime.setCreateDate(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("createDate"))));
        	recordTime.setRemind(cur.getInt(cur.getColumnIndex("remind")) > 0);
        	recordTime.setRemindTime(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("remindTime"))));
        }
        CursorUtil.close(cur);
        return recordTime;
	}
	
	/**
	 * Inserts or updates a file row keyed by its id. If no row exists, the whole object is saved.
	 * If a row exists, only fileUploaded, and fileId when it is non-null, are overwritten. Paths
	 * and session ids are changed through updateSessionId instead.
	 */
	public void updateRecordTimeFile(RecordTimeFile recordTimeFile) throws Exception{
		RecordTimeFile recordTimeFileSave = getRecordTimeFile(CursorUtil.getWhere("id", String.valueOf(recordTimeFile.getId())));
		if (recordTimeFileSave == null) {
			recordTimeFile.save(context);
		}else {
			ContentValues cv = new ContentValues();
            cv.put("fileUploaded", recordTimeFile.isFileUploaded());
            if (recordTimeFile.getFileId() != null) {
                cv.put("fileId", recordTimeFile.getFileId().toString());
            }
            context.getContentResolver().update(RecordTimeFile.CONTENT_URI, cv, CursorUtil.getWhere("id", String.valueOf(recordTimeFile.getId())), null);
		}
	}
	
	
	/**
	 * Returns at once and does the work on a daemon thread, so the caller is never told when it
	 * finishes. Records already stored are not overwritten, but the files of any non-TEXT record
	 * are upserted even when the record itself existed.
	 */
	public void saveRecordTimes(final ArrayList<RecordTime> recordTimes){
		Thread saveCloudRecord = new Thread(){
			public void run() {
				try {
					for (RecordTime recordTime : recordTimes) {
						RecordTime recordTimeSave = getRecordTime(recordTime.getRecordId());
						if (recordTimeSave == null) {
							recordTime.save(context);
						}
						if (recordTime.getFileList() != null && recordTime.getType() != RecordTimeType.TEXT) {
							for (RecordTimeFile recordTimeFile : recordTime.getFileList()) {
								updateRecordTimeFile(recordTimeFile);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		saveCloudRecord.setDaemon(true);
		saveCloudRecord.start();
	}
	
	
	/**
	 * Returns one page of records, newest first, as JSON. When param has a non-empty "query", only
	 * records whose content contains it are matched; for example, "abc" becomes the argument
	 * "%abc%" for the bound LIKE placeholder.
	 */
	public JSONArray getRecordJsonArr(JSONObject param, int start, int limit) throws Exception{
		String where = null;
		String[] whereArgs = null;
		if (param != null && param.has("query") && !TextUtils.isEmpty(param.getString("query"))) {
			where = " 1=1 and ( content like ?  ) ";
			whereArgs = new String[] { "%" + param.getString("query") + "%" };
		}
		// With start 20 and limit 10 this yields "createDate desc LIMIT  20 , 10", which skips 20
		// rows and returns at most 10.
		String orderby = "createDate desc LIMIT  " + String.valueOf(start) + " , " + String.valueOf(limit);
		Cursor cur = context.getContentResolver().query(RecordTime.CONTENT_URI, null, where, whereArgs, orderby);
		JSONArray jsonArr = new JSONArray();
		if (cur != null){
			while (cur.moveToNext()){
				// Rows without a recordId or a type are left out, so a page can hold fewer than
				// limit entries.
				if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("recordId"))) && !TextUtils.isEmpty(cur.getString(cur.getColumnIndex("type")))) {
					JSONObject json = new JSONObject();
					json.put("id", cur.getLong(cur.getColumnIndex("recordId")));
					json.put("type", cur.getString(cur.getColumnIndex("type")));
					json.put("content", cur.getString(cur.getColumnIndex("content")));
					json.put("createDate", cur.getString(cur.getColumnIndex("createDate")));
					json.put("remind", cur.getInt(cur.getColumnIndex("remind")) > 0);
					json.put("remindTime", cur.getString(cur.getColumnIndex("remindTime")));
					// Selects the files by the record id read back from the JSON as a string, and
					// runs one extra query for each record.
					Cursor cursorFile = context.getContentResolver().query(RecordTimeFile.CONTENT_URI, null, CursorUtil.getWhere("recordId", json.getString("id")), null, null);
					if (cursorFile != null) {
						JSONArray jsonFileArr = new JSONArray();
						while (cursorFile.moveToNext()) {
							JSONObject jsonFile = new JSONObject();
							jsonFile.put("id", cursorFile.getLong(cursorFile.getColumnIndex("id")));
							// Name, size and voice length are written only when non-empty or
							// positive, so consumers must treat them as optional; fileUploaded is
							// always present.
							if (!TextUtils.isEmpty(cursorFile.getString(cursorFile.getColumnIndex("fileName")))) {
								jsonFile.put("fileName", cursorFile.getString(cursorFile.getColumnIndex("fileName")));
							}
							if (cursorFile.getLong(cursorFile.getColumnIndex("fileSize")) > 0) {
								jsonFile.put("fileSize", cursorFile.getLong(cursorFile.getColumnIndex("fileSize")));
							}
							if (cursorFile.getLong(cursorFile.getColumnIndex("voiceLength")) > 0) {
								jsonFile.put("voiceLength", cursorFile.getLong(cursorFile.getColumnIndex("voiceLength")));
							}
							jsonFile.put("fileUploaded", cursorFile.getInt(cursorFile.getColumnIndex("fileUploaded")) > 0);
							if (!TextUtils.isEmpty(cursorFile.getString(cursorFile.getColumnIndex("fileId")))){
								jsonFile.put("fileId", cursorFile.getString(cursorFile.getColumnIndex("fileId")));
							}
							jsonFileArr.put(jsonFile);
						}
						CursorUtil.close(cursorFile);
						// The "files" key is left out entirely when the record has no file rows.
						if (jsonFileArr.length() > 0) {
							json.put("files", jsonFileArr);
						}
					}
					jsonArr.put(json);
				}
			}
		}
		CursorUtil.close(cur);
		return jsonArr;
	}
	
	/**
	 * 同 getRecordJsonArr，但只返回设置了提醒的记录(备忘录)
	 */
	public JSONArray getRecordJsonArr2Memo(JSONObject param,int start,int limit) throws Exception{
		String where = null;
		String[] whereArgs = null;
		if (param != null && param.has("query") && !TextUtils.isEmpty(param.getString("query"))) {
			where = " 1=1 and ( content like ?  ) ";
			whereArgs = new String[] { "%" + param.getString("query") + "%" };
		}
		// The LIMIT window counts every matching record, whether or not it has a reminder.
		String orderby = "createDate desc LIMIT  "+String.valueOf(start)+" , "+String.valueOf(limit);
		Cursor cur = context.getContentResolver().query(RecordTime.CONTENT_URI, null, where, whereArgs, orderby);
		JSONArray jsonArr = new JSONArray();
		if (cur != null){
			while (cur.moveToNext()){
				if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("recordId"))) && !TextUtils.isEmpty(cur.getString(cur.getColumnIndex("type")))) {
					JSONObject json = new JSONObject();
					json.put("id", cur.getLong(cur.getColumnIndex("recordId")));
					json.put("type", cur.getString(cur.getColumnIndex("type")));
					json.put("content", cur.getString(cur.getColumnIndex("content")));
					json.put("createDate", cur.getString(cur.getColumnIndex("createDate")));
					json.put("remind", cur.getInt(cur.getColumnIndex("remind")) > 0);
					json.put("remindTime", cur.getString(cur.getColumnIndex("remindTime")));
					Cursor cursorFile = context.getContentResolver().query(RecordTimeFile.CONTENT_URI, null, CursorUtil.getWhere("recordId", json.getString("id")), null, null);
					if (cursorFile != null) {
						JSONArray jsonFileArr = new JSONArray();
						while (cursorFile.moveToNext()) {
							JSONObject jsonFile = new JSONObject();
							jsonFile.put("id", cursorFile.getLong(cursorFile.getColumnIndex("id")));
							if (!TextUtils.isEmpty(cursorFile.getString(cursorFile.getColumnIndex("fileName")))) {
								jsonFile.put("fileName", cursorFile.getString(cursorFile.getColumnIndex("fileName")));
							}
							if (cursorFile.getLong(cursorFile.getColumnIndex("fileSize")) > 0) {
								jsonFile.put("fileSize", cursorFile.getLong(cursorFile.getColumnIndex("fileSize")));
							}
							if (cursorFile.getLong(cursorFile.getColumnIndex("voiceLength")) > 0) {
								jsonFile.put("voiceLength", cursorFile.getLong(cursorFile.getColumnIndex("voiceLength")));
							}
							jsonFile.put("fileUploaded", cursorFile.getInt(cursorFile.getColumnIndex("fileUploaded")) > 0);
							if (!TextUtils.isEmpty(cursorFile.getString(cursorFile.getColumnIndex("fileId")))){
								jsonFile.put("fileId", cursorFile.getString(cursorFile.getColumnIndex("fileId")));
							}
							jsonFileArr.put(jsonFile);
						}
						CursorUtil.close(cursorFile);
						if (jsonFileArr.length() > 0) {
							json.put("files", jsonFileArr);
						}
					}
					// The reminder filter runs after paging, so a page can return fewer than limit
					// entries even though more reminder records exist further on.
					if(cur.getInt(cur.getColumnIndex("remind"))>0){
						jsonArr.put(json);
					}
				}
			}
		}
		CursorUtil.close(cur);
		return jsonArr;
	}
	
	/**
	 * Writes only the file path and the session ids that are set on the object. An empty path or a
	 * null id never clears the stored column, and no other column changes.
	 */
	public void updateSessionId(RecordTimeFile recordTimeFile) {
		ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(recordTimeFile.getFilePath())) {
            cv.put("filePath", recordTimeFile.getFilePath());
        }
        if (recordTimeFile.getUploadSessionId() != null) {
            cv.put("uploadSessionId", recordTimeFile.getUploadSessionId().toString());
        }
        if (recordTimeFile.getDownLoadSessionId() != null) {
            cv.put("downLoadSessionId", recordTimeFile.getDownLoadSessionId().toString());
        }
        context.getContentResolver().update(RecordTimeFile.CONTENT_URI, cv, CursorUtil.getWhere("id", String.valueOf(recordTimeFile.getId())), null);
	}
}
