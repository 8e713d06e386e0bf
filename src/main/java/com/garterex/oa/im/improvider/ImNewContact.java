/*
 * A friend request row in the ImNewContact table, with one field per column. save writes a row
 * through toContentValues, and the two getImNewContact overloads read rows back, one from a cursor
 * and one by number. getAllImNewContactNumber lists every stored number and remove deletes by
 * number. Queries close their cursors in finally blocks.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.garterex.oa.im.imutil.CursorUtil;
import java.util.ArrayList;

/**
 * 新朋友: a friend request. type R suggested, I received, F finished.
 */
@Entity(fields = {"_id", ImNewContact.IM_NUMBER, ImNewContact.NICK_NAME, ImNewContact.MOBILE, ImNewContact.PHOTO, ImNewContact.REMARK, ImNewContact.TYPE, ImNewContact.UNREAD, "userName"},
        table = ImNewContact.TABLE_NAME, uriIdentity = 33)
public class ImNewContact implements java.io.Serializable {

    public static final String TABLE_NAME = "ImNewContact";
    // The provider path ends with the table name, and the UriMatcher code is 33.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    public static final String IM_NUMBER = "imNumber";
    public static final String NICK_NAME = "nickName";
    public static final String MOBILE = "mobile";
    public static final String PHOTO = "photo";
    public static final String REMARK = "remark";
    public static final String TYPE = "type";
    public static final String UNREAD = "unread";

    private String imNumber;
    private String nickName;
    private String mobile;
    // Image bytes stored as a blob column.
    private byte[] photo;
    private String remark;
    private String type;
    // Written as a Boolean value and read back as an int, where nonzero counts as true.
    private boolean unread;

    public String getImNumber() {
        return imNumber;
    }

    public void setImNumber(String imNumber) {
        this.imNumber = imNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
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

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    // Returns the new row's URI, or null when the context is null or the insert throws; the
    // exception is printed, not rethrown.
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

    // Public, unlike in ImMessage, so callers can build values for their own update or insert.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IM_NUMBER, imNumber);
        values.put(NICK_NAME, nickName);
        values.put(MOBILE, mobile);
        values.put(PHOTO, photo);
        values.put(REMARK, remark);
        values.put(TYPE, type);
        values.put(UNREAD, unread);
        return values;
    }

    /** The row at the cursor's current position. */
    public static ImNewContact getImNewContact(Cursor cursor) {
        ImNewContact item = new ImNewContact();
        item.imNumber = cursor.getString(cursor.getColumnIndex(IM_NUMBER));
        item.nickName = cursor.getString(cursor.getColumnIndex(NICK_NAME));
        item.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
        item.photo = cursor.getBlob(cursor.getColumnIndex(PHOTO));
        item.remark = cursor.getString(cursor.getColumnIndex(REMARK));
        item.type = cursor.getString(cursor.getColumnIndex(TYPE));
        item.unread = cursor.getInt(cursor.getColumnIndex(UNREAD)) != 0;
        return item;
    }

    public static ImNewContact getImNewContact(Context context, String imNumber) {
        // The query runs before the try, so if it throws there is no cursor to close.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, IM_NUMBER + " = ?", new String[]{imNumber}, null);
        try {
            // Only the first row is used if a number is stored twice.
            if (cursor != null && cursor.moveToNext()) {
                return getImNewContact(cursor);
            }
            return null;
        } finally {
            CursorUtil.close(cursor);
        }
    }

    public static ArrayList<String> getAllImNewContactNumber(Context context) {
        ArrayList<String> numbers = new ArrayList<String>();
        // The projection has only IM_NUMBER, so column index 0 is that number.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{IM_NUMBER}, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
        } finally {
            CursorUtil.close(cursor);
        }
        return numbers;
    }

    // Returns the number of rows deleted: 0 when none match, and more than 1 if the number was
    // stored more than once.
    public static int remove(Context context, String imNumber) {
        return context.getContentResolver().delete(CONTENT_URI, IM_NUMBER + " = ?", new String[]{imNumber});
    }
}
