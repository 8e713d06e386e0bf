/*
 * Holds one address book entry as a row of the local content provider, converting between the
 * object, ContentValues and Cursor rows. toContentValues feeds both save, which inserts at
 * CONTENT_URI, and update, which rewrites rows matched on the id column rather than on userId.
 * getAmanboContact decodes the cursor's current row, and getAmanboContacts walks a whole cursor
 * with it and then closes the cursor. The two dates are stored through DateUtil, so writing and
 * reading depend on dateToString and stringToDate agreeing. The column constants are shared by the
 * @Entity annotation and both conversion directions.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A stored address book entry (the provider fills its own userName column with the logged-in
 * user, so the contact's user name is kept as accountName).
 */
@Entity(
        table = AmanboContact.TABLE_NAME,
        uriIdentity = 1001,
        fields = {"_id", AmanboContact.ID, AmanboContact.IM_NUMBER, AmanboContact.USER_ID, AmanboContact.ACCOUNT_NAME, AmanboContact.NICK_NAME, AmanboContact.REMARK_NAME, AmanboContact.PHONE, AmanboContact.COUNTRY_CODE, AmanboContact.MOBILE, AmanboContact.IS_MOBILE_ACTIVE, AmanboContact.EMAIL, AmanboContact.IS_EMAIL_ACTIVE, AmanboContact.COUNTRY_NAME, AmanboContact.PROVINCE_NAME, AmanboContact.CITY_NAME, AmanboContact.ADDRESS, AmanboContact.POST_CODE, AmanboContact.DEPARTMENT, AmanboContact.JOB, AmanboContact.GROUP_ID, AmanboContact.GROUP_NAME, AmanboContact.HAS_CONTACTS_CARD, AmanboContact.IS_REQUEST_CARD, AmanboContact.IS_RECEIVE_REQUEST_CARD, AmanboContact.IS_SEND_MY_CARD, AmanboContact.CREATE_TIME, AmanboContact.LAST_CONTACT_TIME, AmanboContact.OWNER_USER_ID}
)
public class AmanboContact implements Serializable {
    // Kept fixed so that compatible changes to the class keep earlier serialized instances
    // readable.
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "AmanboContact";

    // The id column is the key update matches on, and it differs from the "_id" column that
    // appears only in the annotation.
    public static final String ID = "id";
    // imNumber is a text column, stored and read back like the other strings.
    public static final String IM_NUMBER = "imNumber";
    public static final String USER_ID = "userId";
    // Holds the userName field, written by toContentValues and read back by getAmanboContact.
    public static final String ACCOUNT_NAME = "accountName";
    public static final String NICK_NAME = "nickName";
    public static final String REMARK_NAME = "remarkName";
    public static final String PHONE = "phone";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String MOBILE = "mobile";
    public static final String IS_MOBILE_ACTIVE = "isMobileActive";
    public static final String EMAIL = "email";
    public static final String IS_EMAIL_ACTIVE = "isEmailActive";
    public static final String COUNTRY_NAME = "countryName";
    public static final String PROVINCE_NAME = "provinceName";
    public static final String CITY_NAME = "cityName";
    public static final String ADDRESS = "address";
    public static final String POST_CODE = "postCode";
    public static final String DEPARTMENT = "department";
    public static final String JOB = "job";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String HAS_CONTACTS_CARD = "hasContactsCard";
    public static final String IS_REQUEST_CARD = "isRequestCard";
    public static final String IS_RECEIVE_REQUEST_CARD = "isReceiveRequestCard";
    public static final String IS_SEND_MY_CARD = "isSendMyCard";
    // Both time columns hold what DateUtil.dateToString produces, and they are read back with
    // getString.
    public static final String CREATE_TIME = "createTime";
    public static final String LAST_CONTACT_TIME = "lastContactTime";
    public static final String OWNER_USER_ID = "ownerUserId";

    // Target of every insert and update in this class; its last path segment equals TABLE_NAME.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/AmanboContact");

    // Wrapper types let a NULL column map to a null field, matching the isNull checks in
    // getAmanboContact.
    private Long id;
    private String imNumber;
    private Long userId;
    private String userName;
    private String nickName;
    private String remarkName;
    private String phone;
    private String countryCode;
    private String mobile;
    private Integer isMobileActive;
    private String email;
    private Integer isEmailActive;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String address;
    private String postCode;
    private String department;
    private String job;
    private Long groupId;
    private String groupName;
    private Integer hasContactsCard;
    private Integer isRequestCard;
    private Integer isReceiveRequestCard;
    private Integer isSendMyCard;
    private Date createTime;
    private Date lastContactTime;
    private Long ownerUserId;

    // Every field except the two dates is put even when null, so those columns always appear in
    // the values.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(IM_NUMBER, imNumber);
        values.put(USER_ID, userId);
        // userName goes under accountName, and getAmanboContact reads it back from there.
        values.put(ACCOUNT_NAME, userName);
        values.put(NICK_NAME, nickName);
        values.put(REMARK_NAME, remarkName);
        values.put(PHONE, phone);
        values.put(COUNTRY_CODE, countryCode);
        values.put(MOBILE, mobile);
        values.put(IS_MOBILE_ACTIVE, isMobileActive);
        values.put(EMAIL, email);
        values.put(IS_EMAIL_ACTIVE, isEmailActive);
        values.put(COUNTRY_NAME, countryName);
        values.put(PROVINCE_NAME, provinceName);
        values.put(CITY_NAME, cityName);
        values.put(ADDRESS, address);
        values.put(POST_CODE, postCode);
        values.put(DEPARTMENT, department);
        values.put(JOB, job);
        values.put(GROUP_ID, groupId);
        values.put(GROUP_NAME, groupName);
        values.put(HAS_CONTACTS_CARD, hasContactsCard);
        values.put(IS_REQUEST_CARD, isRequestCard);
        values.put(IS_RECEIVE_REQUEST_CARD, isReceiveRequestCard);
        values.put(IS_SEND_MY_CARD, isSendMyCard);
        // A null date is left out of the values entirely instead of being put as null, so the
        // values then carry no createTime column at all.
        if (createTime != null) {
            // The stored value comes from DateUtil.dateToString and is read back by
            // DateUtil.stringToDate, so changing one means changing the other.
            values.put(CREATE_TIME, DateUtil.dateToString(createTime));
        }
        if (lastContactTime != null) {
            values.put(LAST_CONTACT_TIME, DateUtil.dateToString(lastContactTime));
        }
        values.put(OWNER_USER_ID, ownerUserId);
        return values;
    }

    // Inserts a new row from toContentValues and returns the URI the provider reports. Any
    // exception is caught and logged, and null is returned, so a failed insert shows up only as a
    // null result.
    public Uri save(Context context) {
        Uri uri = null;
        try {
            // No existing row is checked first; what a second save of the same id does is up to
            // the provider.
            uri = context.getContentResolver().insert(CONTENT_URI, toContentValues());
        } catch (Exception e) {
            Log.d("RIM_log", "e:" + e.toString());
        }
        return uri;
    }

    /**
     * Matches the row by id.
     */
    public void update(Context context) {
        // The where clause comes from CursorUtil, using the id column and the decimal text of id
        // (for example, id 42 gives "42"), and selection args are null. The changed row count is
        // dropped, and provider exceptions are not caught here, unlike in save.
        context.getContentResolver().update(CONTENT_URI, toContentValues(),
                CursorUtil.getWhere(ID, "" + id), null);
    }

    /**
     * Reads the cursor's current row.
     */
    public static AmanboContact getAmanboContact(Cursor cursor) {
        // The cursor must already sit on a row; this method does not move or close it, which
        // getAmanboContacts relies on.
        AmanboContact item = new AmanboContact();
        // Each numeric column is checked with isNull first so that a NULL column yields a null
        // field rather than whatever getLong or getInt return for NULL.
        item.setId(cursor.isNull(cursor.getColumnIndex(ID)) ? null : cursor.getLong(cursor.getColumnIndex(ID)));
        item.setImNumber(cursor.getString(cursor.getColumnIndex(IM_NUMBER)));
        item.setUserId(cursor.isNull(cursor.getColumnIndex(USER_ID)) ? null : cursor.getLong(cursor.getColumnIndex(USER_ID)));
        // accountName fills userName, the reverse of toContentValues.
        item.setUserName(cursor.getString(cursor.getColumnIndex(ACCOUNT_NAME)));
        item.setNickName(cursor.getString(cursor.getColumnIndex(NICK_NAME)));
        item.setRemarkName(cursor.getString(cursor.getColumnIndex(REMARK_NAME)));
        item.setPhone(cursor.getString(cursor.getColumnIndex(PHONE)));
        item.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
        item.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
        // The same isNull check applies to the Integer flag columns such as isMobileActive.
        item.setIsMobileActive(cursor.isNull(cursor.getColumnIndex(IS_MOBILE_ACTIVE)) ? null : cursor.getInt(cursor.getColumnIndex(IS_MOBILE_ACTIVE)));
        item.setEmail(cursor.getString(cursor.getColumnIndex(EMAIL)));
        item.setIsEmailActive(cursor.isNull(cursor.getColumnIndex(IS_EMAIL_ACTIVE)) ? null : cursor.getInt(cursor.getColumnIndex(IS_EMAIL_ACTIVE)));
        item.setCountryName(cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));
        item.setProvinceName(cursor.getString(cursor.getColumnIndex(PROVINCE_NAME)));
        item.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
        item.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
        item.setPostCode(cursor.getString(cursor.getColumnIndex(POST_CODE)));
        item.setDepartment(cursor.getString(cursor.getColumnIndex(DEPARTMENT)));
        item.setJob(cursor.getString(cursor.getColumnIndex(JOB)));
        item.setGroupId(cursor.isNull(cursor.getColumnIndex(GROUP_ID)) ? null : cursor.getLong(cursor.getColumnIndex(GROUP_ID)));
        item.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
        item.setHasContactsCard(cursor.isNull(cursor.getColumnIndex(HAS_CONTACTS_CARD)) ? null : cursor.getInt(cursor.getColumnIndex(HAS_CONTACTS_CARD)));
        item.setIsRequestCard(cursor.isNull(cursor.getColumnIndex(IS_REQUEST_CARD)) ? null : cursor.getInt(cursor.getColumnIndex(IS_REQUEST_CARD)));
        item.setIsReceiveRequestCard(cursor.isNull(cursor.getColumnIndex(IS_RECEIVE_REQUEST_CARD)) ? null : cursor.getInt(cursor.getColumnIndex(IS_RECEIVE_REQUEST_CARD)));
        item.setIsSendMyCard(cursor.isNull(cursor.getColumnIndex(IS_SEND_MY_CARD)) ? null : cursor.getInt(cursor.getColumnIndex(IS_SEND_MY_CARD)));
        // The stored value goes through DateUtil.stringToDate, the counterpart of the dateToString
        // call in toContentValues.
        item.setCreateTime(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex(CREATE_TIME))));
        item.setLastContactTime(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex(LAST_CONTACT_TIME))));
        item.setOwnerUserId(cursor.isNull(cursor.getColumnIndex(OWNER_USER_ID)) ? null : cursor.getLong(cursor.getColumnIndex(OWNER_USER_ID)));
        return item;
    }

    /**
     * Reads every row and closes the cursor.
     */
    public static List<AmanboContact> getAmanboContacts(Cursor cursor) {
        // Returns a new list on every call; a null cursor gives an empty list, never null.
        List<AmanboContact> list = new ArrayList<AmanboContact>();
        if (cursor == null) {
            return list;
        }
        try {
            // moveToNext starts from the cursor's current position. A fresh cursor sits before the
            // first row, so every row is read, but a cursor that was already moved skips its
            // current and earlier rows.
            while (cursor.moveToNext()) {
                // Each row is decoded by getAmanboContact, which reads the current row without
                // moving the cursor, so this loop controls all movement.
                list.add(getAmanboContact(cursor));
            }
        } finally {
            // The cursor is closed even if decoding a row throws, so it must not be used again
            // after this call; on an exception no list is returned.
            cursor.close();
        }
        return list;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImNumber() {
        return imNumber;
    }

    public void setImNumber(String imNumber) {
        this.imNumber = imNumber;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    // Holds the value stored in the accountName column.
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getIsMobileActive() {
        return isMobileActive;
    }

    public void setIsMobileActive(Integer isMobileActive) {
        this.isMobileActive = isMobileActive;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getIsEmailActive() {
        return isEmailActive;
    }

    public void setIsEmailActive(Integer isEmailActive) {
        this.isEmailActive = isEmailActive;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getHasContactsCard() {
        return hasContactsCard;
    }

    public void setHasContactsCard(Integer hasContactsCard) {
        this.hasContactsCard = hasContactsCard;
    }

    public Integer getIsRequestCard() {
        return isRequestCard;
    }

    public void setIsRequestCard(Integer isRequestCard) {
        this.isRequestCard = isRequestCard;
    }

    public Integer getIsReceiveRequestCard() {
        return isReceiveRequestCard;
    }

    public void setIsReceiveRequestCard(Integer isReceiveRequestCard) {
        this.isReceiveRequestCard = isReceiveRequestCard;
    }

    public Integer getIsSendMyCard() {
        return isSendMyCard;
    }

    public void setIsSendMyCard(Integer isSendMyCard) {
        this.isSendMyCard = isSendMyCard;
    }

    // createTime goes to the provider as DateUtil output, and only when it is not null.
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastContactTime() {
        return lastContactTime;
    }

    public void setLastContactTime(Date lastContactTime) {
        this.lastContactTime = lastContactTime;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

}
