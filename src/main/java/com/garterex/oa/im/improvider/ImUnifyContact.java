/*
 * Maps one roster contact between a Java object and a row of the ImUnifyContact provider table.
 * The column-name constants are used by the @Entity field list, by toContentValues and by the
 * cursor readers, so renaming a column means changing them together. toContentValues feeds save,
 * which inserts, and update, which rewrites the row matched by imNumber. getItemContact reads one
 * cursor row back, and getImUnifyContacts reads and closes a whole cursor. The userName column
 * appears in the entity list but is neither written nor read here.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imenum.ContactState;
import java.util.ArrayList;

/**
 * 联系人: a roster entry that is a friend, a colleague or both.
 */
@Entity(fields = {"_id", ImUnifyContact.IM_NUMBER, ImUnifyContact.NAME, ImUnifyContact.NICK_NAME, ImUnifyContact.REMARK, ImUnifyContact.DEPARTMENT, ImUnifyContact.MOBILE_PHONE, ImUnifyContact.OTHER_PHONE, ImUnifyContact.EMAIL, ImUnifyContact.QQ_NUMBER, ImUnifyContact.SEX, ImUnifyContact.DATE_OF_BIRTH, ImUnifyContact.TYPE, ImUnifyContact.FRIEND, ImUnifyContact.COLLEAGUE, ImUnifyContact.STATE, "userName"},
        table = ImUnifyContact.TABLE_NAME, uriIdentity = 19)
public class ImUnifyContact implements java.io.Serializable {

    public static final String TABLE_NAME = "ImUnifyContact";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

    public static final String IM_NUMBER = "imNumber";
    public static final String NAME = "name";
    public static final String NICK_NAME = "nickName";
    public static final String REMARK = "remark";
    public static final String DEPARTMENT = "department";
    public static final String MOBILE_PHONE = "mobilePhone";
    public static final String OTHER_PHONE = "otherPhone";
    public static final String EMAIL = "email";
    public static final String QQ_NUMBER = "qqNumber";
    public static final String SEX = "sex";
    public static final String DATE_OF_BIRTH = "dateOfBirth";
    public static final String TYPE = "type";
    public static final String FRIEND = "friend";
    public static final String COLLEAGUE = "colleague";
    public static final String STATE = "state";

    private String imNumber;
    private String name;
    private String nickName;
    private String remark;
    private String department;
    private String mobilePhone;
    private String otherPhone;
    private String email;
    private String qqNumber;
    private String sex;
    private String dateOfBirth;
    private String type;
    private boolean friend;
    private boolean colleague;
    // New contacts start as NORMAL, but a row read back with a null state column leaves this field
    // null.
    private ContactState state = ContactState.NORMAL;

    public String getImNumber() {
        return imNumber;
    }

    public void setImNumber(String imNumber) {
        this.imNumber = imNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public boolean getColleague() {
        return colleague;
    }

    public void setColleague(boolean colleague) {
        this.colleague = colleague;
    }

    public ContactState getState() {
        return state;
    }

    public void setState(ContactState state) {
        this.state = state;
    }

    // Inserts this contact as a new row and returns the provider's URI for it. It returns null
    // when context is null or the insert throws; the exception is only printed.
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

    /** Rewrites the row with this imNumber; returns the number of rows changed. */
    public int update(Context context) {
        // Every column is overwritten, null fields included, so a partly filled object blanks the
        // columns it lacks. The context must not be null here.
        return context.getContentResolver().update(CONTENT_URI, toContentValues(),
                IM_NUMBER + " = ?", new String[]{imNumber});
    }

    // Puts one value per column. Null strings are stored as SQL NULL rather than left out, and the
    // booleans go in as Boolean, which SQLite keeps as 1 or 0.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IM_NUMBER, imNumber);
        values.put(NAME, name);
        values.put(NICK_NAME, nickName);
        values.put(REMARK, remark);
        values.put(DEPARTMENT, department);
        values.put(MOBILE_PHONE, mobilePhone);
        values.put(OTHER_PHONE, otherPhone);
        values.put(EMAIL, email);
        values.put(QQ_NUMBER, qqNumber);
        values.put(SEX, sex);
        values.put(DATE_OF_BIRTH, dateOfBirth);
        values.put(TYPE, type);
        values.put(FRIEND, friend);
        values.put(COLLEAGUE, colleague);
        // Stores the enum by its name, so reordering the constants does not change stored rows;
        // getItemContact turns the name back with valueOf.
        values.put(STATE, state == null ? null : state.name());
        return values;
    }

    /** The row at the cursor's current position. */
    public static ImUnifyContact getItemContact(Cursor cursor) {
        // Reads every column by name, so the cursor must include all of them, as a null projection
        // does. getColumnIndex gives -1 for a missing column.
        ImUnifyContact item = new ImUnifyContact();
        item.imNumber = cursor.getString(cursor.getColumnIndex(IM_NUMBER));
        item.name = cursor.getString(cursor.getColumnIndex(NAME));
        item.nickName = cursor.getString(cursor.getColumnIndex(NICK_NAME));
        item.remark = cursor.getString(cursor.getColumnIndex(REMARK));
        item.department = cursor.getString(cursor.getColumnIndex(DEPARTMENT));
        item.mobilePhone = cursor.getString(cursor.getColumnIndex(MOBILE_PHONE));
        item.otherPhone = cursor.getString(cursor.getColumnIndex(OTHER_PHONE));
        item.email = cursor.getString(cursor.getColumnIndex(EMAIL));
        item.qqNumber = cursor.getString(cursor.getColumnIndex(QQ_NUMBER));
        item.sex = cursor.getString(cursor.getColumnIndex(SEX));
        item.dateOfBirth = cursor.getString(cursor.getColumnIndex(DATE_OF_BIRTH));
        item.type = cursor.getString(cursor.getColumnIndex(TYPE));
        // Any nonzero integer counts as true, which matches the 1 or 0 that toContentValues
        // writes.
        item.friend = cursor.getInt(cursor.getColumnIndex(FRIEND)) != 0;
        item.colleague = cursor.getInt(cursor.getColumnIndex(COLLEAGUE)) != 0;
        // A null state column gives a null state, not NORMAL. A stored name that is not a
        // ContactState constant makes valueOf throw IllegalArgumentException.
        item.state = cursor.isNull(cursor.getColumnIndex(STATE)) ? null : ContactState.valueOf(cursor.getString(cursor.getColumnIndex(STATE)));
        return item;
    }

    /** Every row of the cursor; the cursor is closed. */
    public static ArrayList<ImUnifyContact> getImUnifyContacts(Cursor cursor) {
        // A null cursor yields an empty list.
        ArrayList<ImUnifyContact> list = new ArrayList<ImUnifyContact>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(getItemContact(cursor));
            }
        } finally {
            // Closing in finally releases the caller's cursor even when reading a row throws, so
            // the caller must not use it afterwards.
            CursorUtil.close(cursor);
        }
        return list;
    }

}
