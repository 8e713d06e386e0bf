/*
 * One chat message row in the ImMessage table of the content provider. The instance fields match
 * the column-name constants one for one. save writes them through toContentValues; getImMessage
 * reads them back from a cursor by column name. The static finders run provider queries and close
 * their cursors in finally blocks, so callers get plain objects and never a live cursor. The time
 * is stored as epoch milliseconds and the receiver flag as 1 or 0.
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
 * 聊天消息. msgOwn is the conversation (the peer's IM number or the group id), msgFromId and
 * msgToId the addresses of the raw message, msgSenderId the member who wrote it in a group.
 */
@Entity(fields = {"_id", ImMessage.MSG_ID, ImMessage.MSG_OWN, ImMessage.MSG_FROM_ID,
        ImMessage.MSG_FROM_COMPONENT_ID, ImMessage.MSG_TO_ID, ImMessage.MSG_SENDER_ID,
        ImMessage.MSG_BODY, ImMessage.MSG_TIME, ImMessage.MSG_TYPE, ImMessage.MSG_BUSINESS_TYPE,
        ImMessage.MSG_RECEIVER, ImMessage.MSG_SEND_STATUS, "userName"},
        table = ImMessage.TABLE_NAME, uriIdentity = 14)
public class ImMessage implements Serializable {

    public static final String TABLE_NAME = "ImMessage";
    // The provider path ends with the table name, and the UriMatcher code is 14.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    public static final String MSG_ID = "msgId";
    public static final String MSG_OWN = "msgOwn";
    public static final String MSG_FROM_ID = "msgFromId";
    public static final String MSG_FROM_COMPONENT_ID = "msgFromComponentId";
    public static final String MSG_TO_ID = "msgToId";
    public static final String MSG_SENDER_ID = "msgSenderId";
    public static final String MSG_BODY = "msgBody";
    public static final String MSG_TIME = "msgTime";
    public static final String MSG_TYPE = "msgType";
    public static final String MSG_BUSINESS_TYPE = "msgBusinessType";
    public static final String MSG_RECEIVER = "msgReceiver";
    public static final String MSG_SEND_STATUS = "msgSendStatus";

    private String msgId;
    private String msgOwn;
    private String msgFromId;
    private String msgFromComponentId;
    private String msgToId;
    private String msgSenderId;
    private String msgBody;
    // May be null; it is then left out of the insert, and a null column reads back as null.
    private Date msgTime;
    private int msgType;
    private int msgBusinessType;
    // True for received messages; toImMessage always sets it.
    private boolean msgReceiver;
    // Holds a MessageSendStatusEnum name in text form.
    private String msgSendStatus;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgOwn() {
        return msgOwn;
    }

    public void setMsgOwn(String msgOwn) {
        this.msgOwn = msgOwn;
    }

    public String getMsgFromId() {
        return msgFromId;
    }

    public void setMsgFromId(String msgFromId) {
        this.msgFromId = msgFromId;
    }

    public String getMsgFromComponentId() {
        return msgFromComponentId;
    }

    public void setMsgFromComponentId(String msgFromComponentId) {
        this.msgFromComponentId = msgFromComponentId;
    }

    public String getMsgToId() {
        return msgToId;
    }

    public void setMsgToId(String msgToId) {
        this.msgToId = msgToId;
    }

    public String getMsgSenderId() {
        return msgSenderId;
    }

    public void setMsgSenderId(String msgSenderId) {
        this.msgSenderId = msgSenderId;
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

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgBusinessType() {
        return msgBusinessType;
    }

    public void setMsgBusinessType(int msgBusinessType) {
        this.msgBusinessType = msgBusinessType;
    }

    public boolean isMsgReceiver() {
        return msgReceiver;
    }

    public void setMsgReceiver(boolean msgReceiver) {
        this.msgReceiver = msgReceiver;
    }

    public String getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(String msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    /**
     * 保存到数据库; returns null when the context is null or the insert fails.
     */
    public Uri save(Context context) {
        // A null context gives null instead of an exception.
        if (context == null) {
            return null;
        }
        Uri uri = null;
        // Any exception from the insert is printed and swallowed, so null is the only sign that it
        // failed.
        try {
            uri = context.getContentResolver().insert(CONTENT_URI, toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(MSG_ID, msgId);
        values.put(MSG_OWN, msgOwn);
        values.put(MSG_FROM_ID, msgFromId);
        values.put(MSG_FROM_COMPONENT_ID, msgFromComponentId);
        values.put(MSG_TO_ID, msgToId);
        values.put(MSG_SENDER_ID, msgSenderId);
        values.put(MSG_BODY, msgBody);
        // Example: a Date of 1000 ms after the epoch is stored as the long 1000.
        if (msgTime != null) {
            values.put(MSG_TIME, msgTime.getTime());
        }
        values.put(MSG_TYPE, msgType);
        values.put(MSG_BUSINESS_TYPE, msgBusinessType);
        // Stored as 1 or 0; getImMessage reads any nonzero value back as true.
        values.put(MSG_RECEIVER, msgReceiver ? 1 : 0);
        values.put(MSG_SEND_STATUS, msgSendStatus);
        return values;
    }

    /**
     * The message at the cursor's current row.
     */
    public static ImMessage getImMessage(Cursor cursor) {
        ImMessage message = new ImMessage();
        message.msgId = cursor.getString(cursor.getColumnIndex(MSG_ID));
        message.msgOwn = cursor.getString(cursor.getColumnIndex(MSG_OWN));
        message.msgFromId = cursor.getString(cursor.getColumnIndex(MSG_FROM_ID));
        message.msgFromComponentId = cursor.getString(cursor.getColumnIndex(MSG_FROM_COMPONENT_ID));
        message.msgToId = cursor.getString(cursor.getColumnIndex(MSG_TO_ID));
        message.msgSenderId = cursor.getString(cursor.getColumnIndex(MSG_SENDER_ID));
        message.msgBody = cursor.getString(cursor.getColumnIndex(MSG_BODY));
        int timeIndex = cursor.getColumnIndex(MSG_TIME);
        // The null check keeps an unset time from becoming the epoch.
        if (!cursor.isNull(timeIndex)) {
            message.msgTime = new Date(cursor.getLong(timeIndex));
        }
        message.msgType = cursor.getInt(cursor.getColumnIndex(MSG_TYPE));
        message.msgBusinessType = cursor.getInt(cursor.getColumnIndex(MSG_BUSINESS_TYPE));
        message.msgReceiver = cursor.getInt(cursor.getColumnIndex(MSG_RECEIVER)) != 0;
        message.msgSendStatus = cursor.getString(cursor.getColumnIndex(MSG_SEND_STATUS));
        return message;
    }

    /**
     * The message with this id, or null.
     */
    public static ImMessage getMessageById(Context context, String msgId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, null,
                    MSG_ID + " = ?", new String[]{msgId}, null);
            // Only the first row is used when several rows share the same msgId.
            if (cursor != null && cursor.moveToNext()) {
                return getImMessage(cursor);
            }
            return null;
        } finally {
            // Runs on both return paths and on exceptions, so the cursor is always released.
            CursorUtil.close(cursor);
        }
    }

    // where is passed as written, with no selection arguments, so values must be part of the
    // string; no rows or a null cursor gives an empty list.
    public static ArrayList<ImMessage> getMessageList(Context context, String where, String orderBy) {
        ArrayList<ImMessage> list = new ArrayList<ImMessage>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, null, where, null, orderBy);
            while (cursor != null && cursor.moveToNext()) {
                list.add(getImMessage(cursor));
            }
        } finally {
            CursorUtil.close(cursor);
        }
        return list;
    }
}
