package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.photomanage.BitmapCache;

import java.io.ByteArrayOutputStream;

/**
 * 消息相关的一些信息的存储
 */
@Entity(fields = {"_id", MessageBlob.MSGID, MessageBlob.MSG_BLOB,
        MessageBlob.MSG_VERSION, "userName"}, table = MessageBlob.TABLE_NAME, uriIdentity = 25)
public class MessageBlob {
    public static final String TABLE_NAME = "MessageBlob";
    public static final String MSGID = "msgId";
    public static final String MSG_BLOB = "msgBlob";
    public static final String MSG_VERSION = "msgVersion";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + MessageBlob.TABLE_NAME);
    public static final String[] PROJECTION = new String[]{"_id", MSGID, MSG_BLOB, MSG_VERSION, "userName"};
    private Message msgBlob;// 消息内容
    private String msgId;// 消息的id
    private int msgVersion;// 消息的版本号

    public MessageBlob() {
    }

    /**
     * @return the msgId
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * @param msgId the msgId to set
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * @return the msgBlob
     */
    public Message getMsgBlob() {
        return msgBlob;
    }

    /**
     * @param msgBlob the msgBlob to set
     */
    public void setMsgBlob(Message msgBlob) {
        this.msgBlob = msgBlob;
    }

    /**
     * @return the msgVersion
     */
    public int getMsgVersion() {
        return msgVersion;
    }

    /**
     * @param msgVersion the msgVersion to set
     */
    public void setMsgVersion(int msgVersion) {
        this.msgVersion = msgVersion;
    }

    /**
     * 方法名 :save 功能：添加到数据库
     */
    public Uri save(Context mContext) {
        // Returns null when the context is null or when building or inserting the values throws.
        if (mContext == null) {
            return null;
        }
        Uri uri = null;
        try {
            ContentValues values = this.toContentValues();
            uri = mContext.getContentResolver().insert(
                    CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 把当前消息转换为ContentValues
     */
    private ContentValues toContentValues() throws ProtocolException {
        ContentValues values = new ContentValues();
        values.put(MessageBlob.MSGID, msgId);
        // msgBlob must be set before save. If it is null or cannot be serialised, the exception is
        // caught in save and nothing is inserted.
        values.put(MessageBlob.MSG_BLOB, msgBlob.toByteArray());// 消息内容
        values.put(MessageBlob.MSG_VERSION, msgVersion);// 消息版本号

        return values;
    }


    /**
     * 根据消息的id获取消息中的属性12，取不到时返回空串
     */
    public static String getLoc(Context mContext, String msgId) throws Exception {
        String sel = MessageBlob.MSGID + " = ?";
        Cursor cl = mContext.getContentResolver().query(
                CONTENT_URI, null, sel, new String[]{msgId},
                null);
        // Stays the empty string when no row matches or the stored blob is null.
        String loc = "";
        // Only the first row with this msgId is read.
        if (cl != null && cl.moveToNext()) {
            byte[] msgBlob = cl.getBlob(cl.getColumnIndex(MSG_BLOB));
            if (msgBlob != null) {
                Message msg = Message.fromBytes(msgBlob);
                loc = msg.getStringAttribute(12);
            }
        }
        if (cl != null && !cl.isClosed()) {
            cl.close();
        }
        return loc;
    }

    public static MessageBlob getMessageBlob(Context mContext, String msgId) throws Exception {
        // Always returns an object. When no row matches, msgId stays null and msgVersion stays 0,
        // so callers can tell a miss by the id.
        MessageBlob tempMessageBlob = new MessageBlob();
        String sel = MessageBlob.MSGID + " = ?";
        Cursor cl = mContext.getContentResolver().query(
                CONTENT_URI, null, sel, new String[]{msgId},
                null);
        if (cl != null && cl.moveToNext()) {
            byte[] msgBlob = cl.getBlob(cl.getColumnIndex(MSG_BLOB));
            // A null blob column leaves msgBlob unset while the id and version are still filled
            // in.
            if (msgBlob != null) {
                tempMessageBlob.setMsgBlob(Message.fromBytes(msgBlob));
            }
            tempMessageBlob.setMsgId(msgId);
            tempMessageBlob.setMsgVersion(
                    cl.getInt(cl.getColumnIndex(MessageBlob.MSG_VERSION)));

        }
        if (cl != null && !cl.isClosed()) {
            cl.close();
        }
        return tempMessageBlob;
    }

    // Caching of the thumbnail is on by default.
    public static byte[] getImgSnapshot(String imagePath, int dimens) {
        return getImgSnapshot(imagePath, dimens, true);
    }

    // Returns null on any failure, including a thumbnail that cannot be created.
    public static byte[] getImgSnapshot(String imagePath, int dimens, boolean shouldCache) {
        byte[] imgBytes = null;
        try {
            Bitmap bitmap = BitmapCache.createImageThumbnail(imagePath, dimens, shouldCache);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encodes as JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            imgBytes = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgBytes;
    }

    @Override
    public String toString() {
        return "MessageBlob{" +
                "msgId='" + msgId + '\'' +
                ", msgBlob=" + msgBlob +
                ", msgVersion=" + msgVersion +
                '}';
    }

}
