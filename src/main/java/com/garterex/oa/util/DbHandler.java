/*
 * Reads the saved uuid and saves a new chat id row only when none has it as owner, so repeated
 * logins add no duplicates.
 */
package com.garterex.oa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.ChatId;
import com.garterex.oa.im.imutil.CursorUtil;

/**
 * After a login: records the logged-in user's id in the chat database once.
 */
public class DbHandler {

	public static void handleDb(Context context) {
		SharedPreferences sp = context.getSharedPreferences("savepass", Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", "");
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		Cursor cursor = context.getContentResolver().query(ChatId.CONTENT_URI, null,
				ChatId.OWNID + " = ?", new String[] { uuid }, null);
		try {
			// The cursor is closed in finally, even on the early return.
			if (cursor != null && cursor.moveToNext()) {
				return;
			}
		} finally {
			CursorUtil.close(cursor);
		}
		new ChatId(uuid).save(context);
	}
}
