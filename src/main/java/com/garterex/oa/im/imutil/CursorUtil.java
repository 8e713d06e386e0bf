/*
 * Builds an SQL where clause for one column and value, and closes cursors while skipping null or
 * already closed ones.
 */
package com.garterex.oa.im.imutil;

import android.database.Cursor;
import android.database.DatabaseUtils;

public class CursorUtil {

	/**
	 * "column = 'value'" with the value quoted as an SQL string literal; "column is null" for null.
	 */
	public static String getWhere(String column, String value) {
		if (value == null) {
			return column + " is null";
		}
		return column + " = " + DatabaseUtils.sqlEscapeString(value);
	}

	public static void close(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
