/*
 * Maps one conversation summary between a Java object and a row of the RecentChat provider table.
 * update uses the pair msgOwn and componentId as its key. save inserts a new row and update
 * rewrites the row with the same pair; both build their values with toContentValues. getRecentChat
 * rebuilds one row from a cursor, and getRecentList queries the whole table newest first and
 * closes its cursor.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 最近会话: one row per conversation (msgOwn and componentId), pointing at its last message.
 */
@Entity(fields = {"_id", RecentChat.MSG_OWN, RecentChat.COMPONENT_ID, RecentChat.MSG_ID,
        RecentChat.MSG_BODY, RecentChat.MSG_TIME, RecentChat.MSG_UNREAD_COUNT, "userName"},
        table = RecentChat.TABLE_NAME, uriIdentity = 15)
public class RecentChat implements Serializable {

    public static final String TABLE_NAME = "RecentChat";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    public static final String MSG_OWN = "msgOwn";
    public static final String COMPONENT_ID = "componentId";
    public static final String MSG_ID = "msgId";
    public static final String MSG_BODY = "msgBody";
    public static final String MSG_TIME = "msgTime";
    public static final String MSG_UNREAD_COUNT = "msgUnReadCount";

    private String msgOwn;
    private String componentId;
    private String msgId;
    private String msgBody;
    private Date msgTime;
    private int msgUnReadCount;

    public String getMsgOwn() {
        return msgOwn;
    }

    public void setMsgOwn(String msgOwn) {
        this.msgOwn = msgOwn;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public Date getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Date msgTime) {
        this.msgTime = msgTime;
    }

    public int getMsgUnReadCount() {
        return msgUnReadCount;
    }

    public void setMsgUnReadCount(int msgUnReadCount) {
        this.msgUnReadCount = msgUnReadCount;
    }

    // Returns the new row's URI, or null when context is null or the insert throws; the error is
    // only printed.
    public Uri save(Context context) {
        if (context == null) {
            return null;
        }
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(CONTENT_URI, toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Writes this conversation over its stored row (same msgOwn and componentId).
     */
    public int update(Context context) {
        // Matches on the pair, so every stored row with both values is rewritten and the return
        // value counts those rows. Zero means no row for this conversation was stored yet.
        return context.getContentResolver().update(CONTENT_URI, toContentValues(),
                MSG_OWN + " = ? AND " + COMPONENT_ID + " = ?", new String[]{msgOwn, componentId});
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MSG_OWN, msgOwn);
        values.put(COMPONENT_ID, componentId);
        values.put(MSG_ID, msgId);
        values.put(MSG_BODY, msgBody);
        // A null msgTime leaves the key out entirely, so an update keeps the stored time instead
        // of clearing it.
        if (msgTime != null) {
            values.put(MSG_TIME, msgTime.getTime());
        }
        values.put(MSG_UNREAD_COUNT, msgUnReadCount);
        return values;
    }

    // The cursor must be on a row that includes all of these columns.
    public static RecentChat getRecentChat(Cursor cursor) {
        RecentChat chat = new RecentChat();
        chat.msgOwn = cursor.getString(cursor.getColumnIndex(MSG_OWN));
        chat.componentId = cursor.getString(cursor.getColumnIndex(COMPONENT_ID));
        chat.msgId = cursor.getString(cursor.getColumnIndex(MSG_ID));
        chat.msgBody = cursor.getString(cursor.getColumnIndex(MSG_BODY));
        // NULL is tested first because getLong would read it as 0 and give an epoch time; msgTime
        // then stays null.
        int timeIndex = cursor.getColumnIndex(MSG_TIME);
        if (!cursor.isNull(timeIndex)) {
            chat.msgTime = new Date(cursor.getLong(timeIndex));
        }
        chat.msgUnReadCount = cursor.getInt(cursor.getColumnIndex(MSG_UNREAD_COUNT));
        return chat;
    }

    /**
     * All conversations, newest first.
     */
    public static ArrayList<RecentChat> getRecentList(Context context) {
        ArrayList<RecentChat> list = new ArrayList<RecentChat>();
        Cursor cursor = null;
        try {
            // A null projection returns every column, which getRecentChat needs. Sorting by the
            // stored milliseconds in descending order puts the latest message first, and rows with
            // a NULL time come after the timed ones in SQLite.
            cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, MSG_TIME + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(getRecentChat(cursor));
            }
        } finally {
            // Runs even if a row fails to read, and accepts a null cursor from the query.
            CursorUtil.close(cursor);
        }
        return list;
    }
}
