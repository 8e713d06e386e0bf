/*
 * Arrays.equals counts two nulls as equal and one null as unequal.
 */
package com.garterex.oa.util;

import java.util.Arrays;

public class Utils {

	public static boolean isBytesEquals(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}
}
