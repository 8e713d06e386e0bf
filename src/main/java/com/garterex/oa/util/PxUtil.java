/*
 * Adding 0.5 rounds: 3 dip at density 1.5 gives 4.5 + 0.5, so 5.
 */
package com.garterex.oa.util;

import android.content.Context;

public class PxUtil {

	/** dip to pixels, rounded. */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
