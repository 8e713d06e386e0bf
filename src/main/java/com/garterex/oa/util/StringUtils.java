/*
 * String checks that accept null: isBlank counts whitespace-only text as blank, and capitalize
 * returns null or empty input as given.
 */
package com.garterex.oa.util;

public class StringUtils {

	/** null, empty or only whitespace. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** The string with its first character in upper case. */
	public static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
