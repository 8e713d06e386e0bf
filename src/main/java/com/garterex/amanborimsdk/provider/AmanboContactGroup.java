/*
 * Stores contact groups in a content-provider table and reads them back. Each instance is turned
 * into ContentValues for an insert or an update keyed by group id, and is rebuilt from a cursor
 * row. Dates are written as strings through DateUtil and parsed back when read. A static reader
 * collects every usable row, closes the cursor and sorts the groups by name. Another static helper
 * deletes group-chat recent conversations whose owner id is not among a given group list.
 */
package com.garterex.amanborimsdk.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 联系人分组对象
 */
@Entity(
        table = AmanboContactGroup.TABLE_NAME,
        uriIdentity = 1000,
        fields = {"_id", AmanboContactGroup.GROUP_ID, AmanboContactGroup.GROUP_NAME,
                AmanboContactGroup.OWNER_USER_ID, AmanboContactGroup.CREATE_TIME,
                AmanboContactGroup.UPDATE_TIME, AmanboContactGroup.GROUP_TYPE}
)
public class AmanboContactGroup implements Serializable, Comparable<AmanboContactGroup> {
    private static final long serialVersionUID = -7275947150668540831L;

    // 表名
    public static final String TABLE_NAME = "AmanboContactGroup";

    // These column keys are used three ways: as the @Entity fields, as the ContentValues keys when
    // writing and as the cursor column lookups when reading, so renaming one changes all three.
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String OWNER_USER_ID = "ownerUserId";
    public static final String CREATE_TIME = "createTime";
    public static final String UPDATE_TIME = "updateTime";
    public static final String GROUP_TYPE = "groupType";

    // Both save and update send their values to this one provider path.
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/AmanboContactGroup");

    private Long groupId;

    private String groupName;

    private Long ownerUserId;

    // This and updateTime are stored as strings produced by DateUtil.
    private Date createTime;

    private Date updateTime;

    private Integer groupType;

    @Override
    public String toString() {
        return "AmanboContactGroup [groupId=" + groupId + ", groupName=" + groupName + ", ownerUserId=" + ownerUserId
                + ", createTime=" + createTime + ", updateTime=" + updateTime + ", groupType=" + groupType + "]";
    }

    /**
     * 转换为写入数据库的值
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(GROUP_ID, groupId);
        values.put(GROUP_NAME, groupName);
        values.put(OWNER_USER_ID, ownerUserId);
        // A null date is left out of the values, so an update keeps the stored time; the id, name,
        // owner and type are put even when null, which writes null into those columns.
        if (createTime != null) {
            values.put(CREATE_TIME, DateUtil.dateToString(createTime));
        }
        if (updateTime != null) {
            values.put(UPDATE_TIME, DateUtil.dateToString(updateTime));
        }
        values.put(GROUP_TYPE, groupType);
        return values;
    }

    /**
     * 保存群组
     */
    public Uri save(Context context) {
        // A null context, or an insert that throws, makes the method return null without saving.
        if (context == null)
            return null;
        Uri uri = null;
        ContentValues values = toContentValues();
        try {
            uri = context.getContentResolver().insert(CONTENT_URI, values);
            // The log prints true when the insert returned no uri.
            Log.d("RIM_log", "uri:" + (uri == null));
        } catch (Exception e) {
            Log.d("RIM_log", "e:" + e.toString());
        }
        return uri;
    }

    /**
     * 按群组 id 更新群组信息
     */
    public void update(Context context) {
        // Unlike save, this method does not check the context for null. Every column from
        // toContentValues is rewritten on the rows whose groupId text matches this object's id.
        ContentValues values = toContentValues();
        context.getContentResolver().update(CONTENT_URI, values,
                CursorUtil.getWhere(GROUP_ID, "" + groupId), null);
    }

    /**
     * 从游标当前行生成一个群组对象
     */
    public static AmanboContactGroup getAmanboContactGroup(Cursor cursor)
            throws Exception {
        // Fields are filled one after another. If a column is missing, getColumnIndex gives -1 and
        // the getter throws. The catch below prints the error and returns a partly filled object,
        // so callers do not get an exception.
        AmanboContactGroup amanboContactGroup = new AmanboContactGroup();
        try {
            amanboContactGroup.setGroupId(cursor.getLong(cursor
                    .getColumnIndex(GROUP_ID)));
            amanboContactGroup.setGroupName(cursor.getString(cursor
                    .getColumnIndex(GROUP_NAME)));
            amanboContactGroup.setGroupType(cursor.getInt(cursor
                    .getColumnIndex(GROUP_TYPE)));
            amanboContactGroup.setOwnerUserId(cursor.getLong(cursor
                    .getColumnIndex(OWNER_USER_ID)));
            amanboContactGroup
                    .setCreateTime(DateUtil.stringToDate(cursor.getString(cursor
                            .getColumnIndex(CREATE_TIME))));
            amanboContactGroup
                    .setUpdateTime(DateUtil.stringToDate(cursor.getString(cursor
                            .getColumnIndex(UPDATE_TIME))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amanboContactGroup;
    }

    /**
     * 得到一个按群组名排序的结果集合，并关闭游标
     */
    public static ArrayList<AmanboContactGroup> getAmanboContactGroups(
            Cursor cursor) {
        ArrayList<AmanboContactGroup> list = new ArrayList<AmanboContactGroup>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AmanboContactGroup amanboContactGroup = getAmanboContactGroup(cursor);
                    // A null groupId means that reading the id failed in getAmanboContactGroup, so
                    // that partial object is dropped.
                    if (amanboContactGroup != null && amanboContactGroup.getGroupId() != null) {
                        list.add(amanboContactGroup);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The cursor is closed here even after an error, so callers must not use it after
                // this call.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null or empty cursor yields an empty list. Otherwise the groups are ordered by
        // compareTo, with null names first.
        Collections.sort(list);
        return list;
    }

    /**
     * 删除已不在群组列表中的群聊最近会话
     * 按会话所属 id 字符串过滤
     */
    public static void updateRecentChat(Context context, ArrayList<AmanboContactGroup> groups) {
        try {
            ArrayList<RecentChat> recentChats = RecentChat.getRecentList(context);
            //会话为空的情况
            if (groups == null || recentChats == null) return;
            ArrayList<String> recentMsgOwns = new ArrayList<String>();
            for (RecentChat recentChat : recentChats) {
                if (!TextUtils.isEmpty(recentChat.getMsgOwn()) && !TextUtils.isEmpty(recentChat.getMsgId())) {
                    // A recent chat counts as a group chat only if its latest message has type 1
                    // and a sender component id that starts with "groupchat.".
                    ImMessage imMessage = ImMessage.getMessageById(context, recentChat.getMsgId());
                    if (imMessage.getMsgType() == 1) {
                        if (imMessage.getMsgFromComponentId().startsWith("groupchat.")) {
                            recentMsgOwns.add(recentChat.getMsgOwn());
                        }
                    }
                }

            }
            ArrayList<Long> allContactIds = new ArrayList<Long>();
            for (AmanboContactGroup group : groups) {
                if (group.getGroupId() != null) {
                    allContactIds.add(group.getGroupId());
                }
            }

            for (String id : recentMsgOwns) {
                // The owner text is parsed into a Long and looked up with Long equality. For
                // example, with group ids 5 and 7 and owners "5" and "9", only the "9" entry is
                // deleted. Any exception, such as non-numeric owner text, ends the whole pass in
                // the catch below, and no further entries are deleted.
                if (!allContactIds.contains(new Long(id))) {
                    context.getContentResolver().delete(RecentChat.CONTENT_URI,
                            CursorUtil.getWhere("msgOwn", id), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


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

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    @Override
    public int compareTo(AmanboContactGroup another) {
        // Ordering is plain String order: case-sensitive and not locale-aware. Null names sort first.
        String name = getGroupName();
        String otherName = another.getGroupName();
        if (name == null) {
            return otherName == null ? 0 : -1;
        }
        if (otherName == null) {
            return 1;
        }
        // For example, "Zoo" sorts before "apple" because uppercase letters have lower char
        // values.
        return name.compareTo(otherName);
    }
}
