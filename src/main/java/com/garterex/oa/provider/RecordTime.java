/*
 * Holds one timeline entry (text, type, creation date, attachment list and an optional reminder)
 * and writes it to the RecordTime table through the app's content provider. save inserts a new row
 * built by toContentValues, and update rewrites the given columns on rows sharing this entry's
 * recordId. PlanRemind.updateRemind2RecordTime reads recordId, content and remindTime to schedule
 * a calendar reminder for the entry.
 */
package com.garterex.oa.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.enums.RecordTimeType;
import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 时间轴实体类
 */
@Entity(fields = {
        RecordTime.ID, RecordTime.RECORD_ID,RecordTime.CONTENT, RecordTime.TYPE, RecordTime.CREATE_DATE,
        "userName",RecordTime.REMIND,RecordTime.REMIND_TIME
}, table = RecordTime.TABLE_NAME, uriIdentity = 38)
public class RecordTime implements Serializable,Cloneable {

    public static final String TABLE_NAME = "RecordTime";

    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/"
            + TABLE_NAME);
    public static final String ID = "_id";
    public static final String RECORD_ID = "recordId";
    public static final String CONTENT = "content";

    public static final String TYPE = "type";

    public static final String CREATE_DATE = "createDate";
    public static final String REMIND = "remind";
    public static final String REMIND_TIME = "remindTime";

    public static final String[] PROJECTION = new String[] {ID, RECORD_ID,CONTENT,
            TYPE, CREATE_DATE, "userName",REMIND,REMIND_TIME
    };
    // Matched by update, and used by PlanRemind as the PLANID key for this record's reminder.
    private Long recordId;
    private String content;
    private RecordTimeType type;
    private Date createDate;
    // Kept in memory only; toContentValues does not write it.
    private ArrayList<RecordTimeFile> fileList;
    private boolean remind;
    private Date remindTime;

    //提醒时间
    public Date getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }

    //是否提醒
    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    // Object.clone makes a shallow copy, so the clone shares the same fileList and Date objects.
    // Because the class implements Cloneable, the null return path is not reached.
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Long getRecordId() {
        return recordId;
    }


    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RecordTimeType getType() {
        return type;
    }

    public void setType(RecordTimeType type) {
        this.type = type;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }


    public ArrayList<RecordTimeFile> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<RecordTimeFile> fileList) {
        this.fileList = fileList;
    }

    // Returns 0 for a null context; otherwise returns the new row's id, parsed from the returned
    // Uri.
    public long save(Context context) {
        if (context == null) {
            return 0;
        }
        ContentValues v = this.toContentValues();
        Uri uri = context.getContentResolver().insert(CONTENT_URI, v);
        return ContentUris.parseId(uri);
    }

    // A null type is written as TEXT, so every saved row has a type. createDate and remindTime are
    // not written when null, while recordId, content and remind are always put.
    public ContentValues toContentValues(){
        ContentValues v = new ContentValues();
        v.put(RECORD_ID, recordId);
        v.put(CONTENT, content);
        v.put(REMIND,remind);
        if (type != null) {
            v.put(TYPE, type.toString());
        } else {
            v.put(TYPE, RecordTimeType.TEXT.toString());
        }

        if (createDate != null) {
            v.put(CREATE_DATE, DateUtil.dateToString(createDate));
        }
        if(remindTime != null){
            v.put(REMIND_TIME, DateUtil.dateToString(remindTime));
        }
        return v;
    }


    // Changes only the columns in v, on every row whose recordId equals this entry's, and returns
    // the provider's row count. recordId must be set, since toString is called on it.
    public long update(Context context,ContentValues v) {
        if (context == null) {
            return 0;
        }
        return context.getContentResolver().update(CONTENT_URI, v, RECORD_ID + "=?", new String[]{recordId.toString()});
    }

}
