/*
 * Declares the provider table and content URI for stored system notifications, whose columns the
 * @Entity annotation lists.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

/**
 * 系统通知
 */
@Entity(fields = {"_id", "msgId", "title", "content", "time", "isRead", "userName"},
        table = ImNotification.TABLE_NAME, uriIdentity = 37)
public class ImNotification {

    public static final String TABLE_NAME = "ImNotification";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
}
