/*
 * optInt also gives 0 for text that is not a number; isNull is true for a missing key and a JSON
 * null alike.
 */
package com.garterex.oa.util;

import org.json.JSONObject;

/**
 * Reads that never throw: a missing or unreadable value gives 0 or "".
 */
public class JSONUtil {

	public static int saveGetInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}

	public static String saveGetString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}
}
