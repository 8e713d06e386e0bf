/*
 * Opens a named private preferences file once at construction and reads strings from it by key;
 * both getters do the same lookup, and each returns an empty string for an absent key.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the saved login values; a missing value reads as "".
 */
public class SharedPreferencesUtils {

	private SharedPreferences sp;

	public SharedPreferencesUtils(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getUser(String key) {
		return sp.getString(key, "");
	}

	public String getNickName(String key) {
		return sp.getString(key, "");
	}
}
