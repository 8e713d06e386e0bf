package com.garterex.oa.im.imenum;

/**
 * Three user states with no behaviour attached.
 */
public enum ExsysUserStateEnum {
	NORMAL, WAITING, STOPPED
}
