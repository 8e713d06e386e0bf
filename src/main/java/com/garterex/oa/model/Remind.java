/*
 * Maps any minute count to the nearest entry of a fixed offset table and wraps that entry in a
 * Remind.
 */
package com.garterex.oa.model;

/**
 * A reminder offset: how many minutes before a plan's start it is reminded.
 */
public class Remind {

	/** The offsets offered, in minutes. */
	public static final int[] minutes = { 0, 5, 15, 30, 60, 120, 1440 };

	private int minute;

	public Remind(int minute) {
		this.minute = minute;
	}

	/** The offered offset closest to the given minutes. */
	public static Remind getRemind(int min) {
		int best = minutes[0];
		for (int m : minutes) {
			// Strict less-than keeps the earlier, smaller offset on a tie. For example, 10 is 5
			// away from both 5 and 15 and yields 5; 2000 yields 1440; any negative count yields 0.
			if (Math.abs(m - min) < Math.abs(best - min)) {
				best = m;
			}
		}
		return new Remind(best);
	}
}
