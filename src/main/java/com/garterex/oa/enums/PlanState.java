/*
 * Enum of plan item states, with a helper that maps each state to an English display name.
 */
package com.garterex.oa.enums;

/**
 * State of a plan item; only NORMAL plans get a calendar reminder.
 */
public enum PlanState {
	NORMAL, FINISHED, CANCELLED;

	/** Display name of a state. */
	public static String getPlanStateC(PlanState state) {
		// Null maps to an empty string. Any state other than NORMAL or FINISHED takes the default
		// branch, so a newly added constant would also show as "Cancelled".
		if (state == null) {
			return "";
		}
		switch (state) {
		case NORMAL:
			return "Normal";
		case FINISHED:
			return "Finished";
		default:
			return "Cancelled";
		}
	}
}
