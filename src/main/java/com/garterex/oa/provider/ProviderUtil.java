package com.garterex.oa.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garterex.oa.im.imutil.DesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.CipherInputStream;

public class ProviderUtil {
	/**
	 * Runs the SQL in assets/schema/<schemaName>, decrypted as it is read through a
	 * CipherInputStream. Any failure ends the run and is thrown to the caller, as ServiceSql does,
	 * so a half-made schema is not taken for a whole one.
	 */
	public static void executeSql(SQLiteDatabase db, String schemaName,
			Context context) {
		BufferedReader br = null;
		CipherInputStream tempIn = null;
		try {
			DesUtil desUtil = new DesUtil("executesystem99", context);
			Log.e("db-error", "schemaName:" + schemaName);
			InputStream is = context.getAssets().open("schema/" + schemaName);
			if (is == null)
				return;
			tempIn = new CipherInputStream(is, desUtil.getDecryptCipher());
			br = new BufferedReader(new InputStreamReader(tempIn));

			String line = null;
			// statements may span several lines and end with ';'
			StringBuilder pStat = new StringBuilder();
			// Each line is trimmed and appended with no separator, so a line break never stands in
			// for a space between words. A statement runs once a line ends with ';', and every ';'
			// in it is removed, not only the last. Text after the last ';' is never run.
			while ((line = br.readLine()) != null) {
				pStat.append(line.trim());
				if (line.trim().endsWith(";")) {
					line = pStat.toString().replace(";", "");
					db.execSQL(line);
					Log.e("db-error", "schemaName:" + line);
					pStat = new StringBuilder();
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot run schema " + schemaName, e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (tempIn != null){
					tempIn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
