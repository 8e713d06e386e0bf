/*
 * Two-state contact status used in roster queries.
 */
package com.garterex.oa.im.imenum;

/**
 * State of a roster contact. Contacts are stored NORMAL unless the server marks them, so that
 * "state <> OVERDUE" finds them.
 */
public enum ContactState {
	NORMAL, OVERDUE
}
