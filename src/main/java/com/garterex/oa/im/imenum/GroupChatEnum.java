/*
 * Kinds of group chat, as single-letter codes.
 */
package com.garterex.oa.im.imenum;

/**
 * Group kinds: D department group, G enterprise group, P private group.
 */
public enum GroupChatEnum {
	D, G, P
}
