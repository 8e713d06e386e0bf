/*
 * Works only on the first character and returns the letter in the requested case.
 */
package com.garterex.oa.util;

import java.nio.charset.Charset;

/**
 * Index letter of a name for sorted contact lists: the letter itself for Latin letters, the
 * pinyin initial for Chinese characters (GB2312 level-1 table), "" otherwise.
 */
public class GetNameSortUtil {

	private static final int[] GB_BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] GB_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
			'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	public static String getPYIndexStr(String str, boolean upperCase) {
		if (str == null || str.length() == 0) {
			return "";
		}
		char c = str.charAt(0);
		String letter = "";
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			letter = String.valueOf(c);
		} else if (c > 127) {
			byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
			if (b.length == 2) {
				// code is the character's row times 100 plus its column, each byte less 160.
				// GB_LETTERS[i] covers codes from GB_BOUNDS[i] up to GB_BOUNDS[i+1], so code 1700
				// gives 'b', and codes below 1601 or from 5590 up give "".
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < GB_LETTERS.length; i++) {
					if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
						letter = String.valueOf(GB_LETTERS[i]);
						break;
					}
				}
			}
		}
		return upperCase ? letter.toUpperCase() : letter.toLowerCase();
	}
}
