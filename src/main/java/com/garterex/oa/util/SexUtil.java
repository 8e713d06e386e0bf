/*
 * Matching ignores case, so "male" also maps; null and other values pass through unchanged.
 */
package com.garterex.oa.util;

public class SexUtil {

	/** The sex name sent by the server (Male/Female) as shown: 男/女; other values unchanged. */
	public static String eToc(String sex) {
		if ("Male".equalsIgnoreCase(sex)) {
			return "男";
		}
		if ("Female".equalsIgnoreCase(sex)) {
			return "女";
		}
		return sex;
	}
}
