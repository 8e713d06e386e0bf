/*
 * Maps one chat group between a Java object and a row of the MyGroup provider table.
 * toContentValues supplies save's insert, getGroupFromCursor rebuilds an object from the cursor's
 * current row, and compareTo lets lists of groups be sorted by name. Dates travel as epoch
 * milliseconds and booleans as 0 or 1, so the writer and the reader must stay in step. There is no
 * update method here, and save only calls insert.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import java.util.Date;

/**
 * 群组. type is a GroupChatEnum name: D department, G enterprise, P private.
 */
@Entity(fields = {"_id", MyGroup.GROUP_ID, MyGroup.NAME, MyGroup.ADMIN_ID, MyGroup.ADMIN_NAME, MyGroup.REMARK, MyGroup.TYPE, MyGroup.GROUP_SIZE, MyGroup.AVAILABLE, MyGroup.CREATE_DATE, "userName"},
        table = MyGroup.TABLE_NAME, uriIdentity = 16)
public class MyGroup implements Comparable<MyGroup>, java.io.Serializable {

    public static final String TABLE_NAME = "MyGroup";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    public static final String GROUP_ID = "groupId";
    public static final String NAME = "name";
    public static final String ADMIN_ID = "adminId";
    public static final String ADMIN_NAME = "adminName";
    public static final String REMARK = "remark";
    public static final String TYPE = "type";
    public static final String GROUP_SIZE = "groupSize";
    public static final String AVAILABLE = "available";
    public static final String CREATE_DATE = "createDate";

    private String groupId;
    private String name;
    private String adminId;
    private String adminName;
    private String remark;
    private String type;
    private int groupSize;
    private boolean available;
    private Date createDate;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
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

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    // Returns the inserted row's URI, or null when context is null or the provider throws. The
    // exception is only printed, so callers see a failure only as a null result.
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

    // Puts one value per column. Null strings become SQL NULL, and available is written as a
    // Boolean that the reader expects back as 0 or 1.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(GROUP_ID, groupId);
        values.put(NAME, name);
        values.put(ADMIN_ID, adminId);
        values.put(ADMIN_NAME, adminName);
        values.put(REMARK, remark);
        values.put(TYPE, type);
        values.put(GROUP_SIZE, groupSize);
        values.put(AVAILABLE, available);
        // Stores the date as milliseconds since the epoch, so a Date of 1000 ms writes 1000. A
        // null date stays NULL so that the reader can restore null.
        values.put(CREATE_DATE, createDate == null ? null : createDate.getTime());
        return values;
    }

    /** The row at the cursor's current position. */
    public static MyGroup getGroupFromCursor(Cursor cursor) {
        // Reads the cursor's current row by column name. The cursor must already be on a row and
        // must include every listed column.
        MyGroup item = new MyGroup();
        item.groupId = cursor.getString(cursor.getColumnIndex(GROUP_ID));
        item.name = cursor.getString(cursor.getColumnIndex(NAME));
        item.adminId = cursor.getString(cursor.getColumnIndex(ADMIN_ID));
        item.adminName = cursor.getString(cursor.getColumnIndex(ADMIN_NAME));
        item.remark = cursor.getString(cursor.getColumnIndex(REMARK));
        item.type = cursor.getString(cursor.getColumnIndex(TYPE));
        item.groupSize = cursor.getInt(cursor.getColumnIndex(GROUP_SIZE));
        // Any nonzero value means available.
        item.available = cursor.getInt(cursor.getColumnIndex(AVAILABLE)) != 0;
        // NULL is checked first because getLong on a NULL column returns 0. That would turn a
        // missing date into the epoch instead of null.
        item.createDate = cursor.isNull(cursor.getColumnIndex(CREATE_DATE)) ? null : new Date(cursor.getLong(cursor.getColumnIndex(CREATE_DATE)));
        return item;
    }

    /** Groups sort by name. */
    @Override
    public int compareTo(MyGroup another) {
        // Null names compare as empty strings, so unnamed groups sort first. The comparison is
        // case-sensitive and goes by UTF-16 code unit, not by locale.
        String a = name == null ? "" : name;
        String b = another.name == null ? "" : another.name;
        return a.compareTo(b);
    }
}
