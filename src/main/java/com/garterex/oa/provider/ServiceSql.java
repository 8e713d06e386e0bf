/*
 * Reads a named script from the app assets, removes whole comment lines, splits the rest at every
 * ';' and runs each non-blank piece on the given database in file order. A read failure other than
 * a missing asset stops the caller with an unchecked exception.
 */
package com.garterex.oa.provider;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the schema scripts of the IM database: assets/sql/{name}.sql, plain SQL statements ended
 * by ';', lines starting with "--" are comments. A step with no script changes nothing.
 */
public class ServiceSql {

	private static final String TAG = "ServiceSql";

	public static ServiceSql newInstance() {
		return new ServiceSql();
	}

	public void executeSql(SQLiteDatabase db, String name) {
		String script;
		try {
			script = read("sql/" + name + ".sql");
		} catch (FileNotFoundException e) {
			Log.d(TAG, "no script " + name);
			return;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read script " + name, e);
		}
		StringBuilder sql = new StringBuilder();
		for (String line : script.split("\n")) {
			// Only lines whose first non-blank text is "--" are dropped; a "--" after SQL on the
			// same line stays in the statement.
			if (line.trim().startsWith("--")) {
				continue;
			}
			sql.append(line).append('\n');
		}
		// Every ';' ends a statement, so a script must not carry ';' inside a quoted value or a
		// trigger body.
		for (String statement : sql.toString().split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement.trim());
			}
		}
	}

	private static String read(String path) throws IOException {
		InputStream in = Utils.getApp().getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
