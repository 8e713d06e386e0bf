/*
 * Represents one member of an IM group with its group remark, nickname and availability flag, and
 * stores it as a row of the ImGroupMember table through the app's content provider. Callers fill
 * the fields with setters and then call save, which converts them with toContentValues and inserts
 * one new row; nothing in this class updates or removes existing rows.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

@Entity(fields = {"_id", ImGroupMember.GROUP_ID,
        ImGroupMember.MEMBER_ID, ImGroupMember.GROUP_REMARK,
        ImGroupMember.NICK_NAME, ImGroupMember.AVAILABLE,
        ImGroupMember.USER_NAME}, table = ImGroupMember.TABLE_NAME, uriIdentity = 35)
public class ImGroupMember {

    public static final String TABLE_NAME = "ImGroupMember";

    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/ImGroupMember");

    public static final String GROUP_ID = "groupId";
    public static final String MEMBER_ID = "memberId";
    public static final String GROUP_REMARK = "groupRemark";
    public static final String NICK_NAME = "nickName";
    public static final String AVAILABLE = "available";

    public static final String USER_NAME = "userName";

    private String groupId;

    private String memberId;

    private String groupRemark;

    private String nickName;

    // Defaults to false until set.
    private boolean available;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * 存入数据时调用的接口
     *
     * @param context
     * @return
     */
    public Uri save(Context context) {
        // A null context yields null without inserting; an exception from the insert is swallowed,
        // so null also means the insert failed.
        Uri result = null;
        if (context == null) {
            return null;
        }
        ContentValues contentValues = toContentValues();
        try {
            result = context.getContentResolver()
                    .insert(CONTENT_URI, contentValues);
        } catch (Exception e) {
        }
        return result;
    }

    // Maps each field to its column, with available stored through the Boolean overload of
    // ContentValues; _id and userName are not put here.
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(GROUP_ID, groupId);
        values.put(MEMBER_ID, memberId);
        values.put(GROUP_REMARK, groupRemark);
        values.put(NICK_NAME, nickName);
        values.put(AVAILABLE, available);
        return values;
    }


}
