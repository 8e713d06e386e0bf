/*
 * Holds one company row for the local content provider and converts it to and from ContentValues
 * and Cursor rows. The column-name constants are shared by the @Entity annotation, toContentValues
 * and getAmanboCompany, so renaming one changes the stored column for all three at once.
 * toContentValues builds the row, and save inserts it at CONTENT_URI. update rewrites rows matched
 * on userId, and getAmanboCompany rebuilds an object from whichever cursor row is current. The
 * "_id" column appears only in the annotation and is never written or read here.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.Serializable;

/**
 * A stored company, one per user (the provider fills its own userName column with the
 * logged-in user, so the company's user name is kept as accountName).
 */
@Entity(
        table = AmanboCompany.TABLE_NAME,
        uriIdentity = 1002,
        fields = {"_id", AmanboCompany.ID, AmanboCompany.COMPANY_NAME, AmanboCompany.COMPANY_NAME_ZH, AmanboCompany.USER_ID, AmanboCompany.ACCOUNT_NAME, AmanboCompany.COMPANY_ADDRESS, AmanboCompany.PROFILE, AmanboCompany.WEB_SITE, AmanboCompany.POST_CODE, AmanboCompany.BIZ_CONTACTOR, AmanboCompany.CONTACTOR_JOB, AmanboCompany.CONTACTOR_TEL, AmanboCompany.CONTACTOR_EMAIL, AmanboCompany.FAX_PREFIX, AmanboCompany.FAX_AREA, AmanboCompany.FAX_NO, AmanboCompany.COUNTRY_CODE, AmanboCompany.COUNTRY_NAME, AmanboCompany.PROVINCE_NAME, AmanboCompany.CITY_NAME, AmanboCompany.AUDIT_STATUS, AmanboCompany.AUDIT_TYPE}
)
public class AmanboCompany implements Serializable {
    // Kept fixed so that compatible changes to the class still let earlier serialized instances be
    // read.
    private static final long serialVersionUID = 1L;

    public static final String TABLE_NAME = "AmanboCompany";

    // The id column holds this object's id field and is separate from the "_id" column named in
    // the annotation.
    public static final String ID = "id";
    public static final String COMPANY_NAME = "companyName";
    public static final String COMPANY_NAME_ZH = "companyNameZh";
    // USER_ID is the column update matches on.
    public static final String USER_ID = "userId";
    // Column holding the company's userName field; getAmanboCompany reads it back into userName.
    public static final String ACCOUNT_NAME = "accountName";
    public static final String COMPANY_ADDRESS = "companyAddress";
    public static final String PROFILE = "profile";
    public static final String WEB_SITE = "webSite";
    public static final String POST_CODE = "postCode";
    public static final String BIZ_CONTACTOR = "bizContactor";
    public static final String CONTACTOR_JOB = "contactorJob";
    public static final String CONTACTOR_TEL = "contactorTel";
    public static final String CONTACTOR_EMAIL = "contactorEmail";
    public static final String FAX_PREFIX = "faxPrefix";
    public static final String FAX_AREA = "faxArea";
    public static final String FAX_NO = "faxNo";
    public static final String COUNTRY_CODE = "countryCode";
    public static final String COUNTRY_NAME = "countryName";
    public static final String PROVINCE_NAME = "provinceName";
    public static final String CITY_NAME = "cityName";
    public static final String AUDIT_STATUS = "auditStatus";
    public static final String AUDIT_TYPE = "auditType";

    // Every insert and update in this class goes to this URI; its last path segment equals
    // TABLE_NAME.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/AmanboCompany");

    // Numbers are wrapper types so that a NULL column can be represented, matching the isNull
    // checks in getAmanboCompany.
    private Long id;
    private String companyName;
    private String companyNameZh;
    private Long userId;
    private String userName;
    private String companyAddress;
    private String profile;
    private String webSite;
    private String postCode;
    private String bizContactor;
    private String contactorJob;
    private String contactorTel;
    private String contactorEmail;
    private String faxPrefix;
    private String faxArea;
    private String faxNo;
    private String countryCode;
    private String countryName;
    private String provinceName;
    private String cityName;
    private Integer auditStatus;
    private Integer auditType;

    // Puts all 22 fields, nulls included, so the result always carries every column except "_id";
    // the same values serve both save and update.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // id is put as a Long, so an unset id goes into the values as null rather than being left
        // out.
        values.put(ID, id);
        values.put(COMPANY_NAME, companyName);
        values.put(COMPANY_NAME_ZH, companyNameZh);
        values.put(USER_ID, userId);
        // The userName field goes under accountName here and is read back from the same column in
        // getAmanboCompany.
        values.put(ACCOUNT_NAME, userName);
        values.put(COMPANY_ADDRESS, companyAddress);
        values.put(PROFILE, profile);
        values.put(WEB_SITE, webSite);
        values.put(POST_CODE, postCode);
        values.put(BIZ_CONTACTOR, bizContactor);
        values.put(CONTACTOR_JOB, contactorJob);
        values.put(CONTACTOR_TEL, contactorTel);
        values.put(CONTACTOR_EMAIL, contactorEmail);
        values.put(FAX_PREFIX, faxPrefix);
        values.put(FAX_AREA, faxArea);
        values.put(FAX_NO, faxNo);
        values.put(COUNTRY_CODE, countryCode);
        values.put(COUNTRY_NAME, countryName);
        values.put(PROVINCE_NAME, provinceName);
        values.put(CITY_NAME, cityName);
        values.put(AUDIT_STATUS, auditStatus);
        values.put(AUDIT_TYPE, auditType);
        return values;
    }

    // Inserts a new row with every column from toContentValues and returns the URI the provider
    // gives back. Any exception is caught and logged, and the method then returns null, so callers
    // learn of a failure only through the null result.
    public Uri save(Context context) {
        Uri uri = null;
        try {
            // No existing row is looked up first; what a second save for the same userId does is
            // up to the provider.
            uri = context.getContentResolver().insert(CONTENT_URI, toContentValues());
        } catch (Exception e) {
            Log.d("RIM_log", "e:" + e.toString());
        }
        return uri;
    }

    /**
     * Matches the row by userId.
     */
    public void update(Context context) {
        // The where clause comes from CursorUtil, built on the userId column and the decimal text
        // of userId (for example, userId 7 gives "7"), and selection args are null. The number of
        // rows changed is not returned, and exceptions from the provider are not caught here,
        // unlike in save.
        context.getContentResolver().update(CONTENT_URI, toContentValues(),
                CursorUtil.getWhere(USER_ID, "" + userId), null);
    }

    /**
     * Reads the cursor's current row.
     */
    public static AmanboCompany getAmanboCompany(Cursor cursor) {
        // The cursor must already be on a row; this method neither moves nor closes it, so callers
        // own iteration and closing.
        AmanboCompany item = new AmanboCompany();
        // Numeric columns are checked with isNull first so that a NULL column yields a null field
        // instead of whatever getLong returns for NULL.
        item.setId(cursor.isNull(cursor.getColumnIndex(ID)) ? null : cursor.getLong(cursor.getColumnIndex(ID)));
        item.setCompanyName(cursor.getString(cursor.getColumnIndex(COMPANY_NAME)));
        item.setCompanyNameZh(cursor.getString(cursor.getColumnIndex(COMPANY_NAME_ZH)));
        item.setUserId(cursor.isNull(cursor.getColumnIndex(USER_ID)) ? null : cursor.getLong(cursor.getColumnIndex(USER_ID)));
        // The accountName column fills userName, the reverse of toContentValues.
        item.setUserName(cursor.getString(cursor.getColumnIndex(ACCOUNT_NAME)));
        item.setCompanyAddress(cursor.getString(cursor.getColumnIndex(COMPANY_ADDRESS)));
        item.setProfile(cursor.getString(cursor.getColumnIndex(PROFILE)));
        item.setWebSite(cursor.getString(cursor.getColumnIndex(WEB_SITE)));
        item.setPostCode(cursor.getString(cursor.getColumnIndex(POST_CODE)));
        item.setBizContactor(cursor.getString(cursor.getColumnIndex(BIZ_CONTACTOR)));
        item.setContactorJob(cursor.getString(cursor.getColumnIndex(CONTACTOR_JOB)));
        item.setContactorTel(cursor.getString(cursor.getColumnIndex(CONTACTOR_TEL)));
        item.setContactorEmail(cursor.getString(cursor.getColumnIndex(CONTACTOR_EMAIL)));
        item.setFaxPrefix(cursor.getString(cursor.getColumnIndex(FAX_PREFIX)));
        item.setFaxArea(cursor.getString(cursor.getColumnIndex(FAX_AREA)));
        item.setFaxNo(cursor.getString(cursor.getColumnIndex(FAX_NO)));
        item.setCountryCode(cursor.getString(cursor.getColumnIndex(COUNTRY_CODE)));
        item.setCountryName(cursor.getString(cursor.getColumnIndex(COUNTRY_NAME)));
        item.setProvinceName(cursor.getString(cursor.getColumnIndex(PROVINCE_NAME)));
        item.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
        // auditStatus and auditType use getInt behind the same isNull check.
        item.setAuditStatus(cursor.isNull(cursor.getColumnIndex(AUDIT_STATUS)) ? null : cursor.getInt(cursor.getColumnIndex(AUDIT_STATUS)));
        item.setAuditType(cursor.isNull(cursor.getColumnIndex(AUDIT_TYPE)) ? null : cursor.getInt(cursor.getColumnIndex(AUDIT_TYPE)));
        return item;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyNameZh() {
        return companyNameZh;
    }

    public void setCompanyNameZh(String companyNameZh) {
        this.companyNameZh = companyNameZh;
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

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getBizContactor() {
        return bizContactor;
    }

    public void setBizContactor(String bizContactor) {
        this.bizContactor = bizContactor;
    }

    public String getContactorJob() {
        return contactorJob;
    }

    public void setContactorJob(String contactorJob) {
        this.contactorJob = contactorJob;
    }

    public String getContactorTel() {
        return contactorTel;
    }

    public void setContactorTel(String contactorTel) {
        this.contactorTel = contactorTel;
    }

    public String getContactorEmail() {
        return contactorEmail;
    }

    public void setContactorEmail(String contactorEmail) {
        this.contactorEmail = contactorEmail;
    }

    public String getFaxPrefix() {
        return faxPrefix;
    }

    public void setFaxPrefix(String faxPrefix) {
        this.faxPrefix = faxPrefix;
    }

    public String getFaxArea() {
        return faxArea;
    }

    public void setFaxArea(String faxArea) {
        this.faxArea = faxArea;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Integer getAuditType() {
        return auditType;
    }

    public void setAuditType(Integer auditType) {
        this.auditType = auditType;
    }

}
