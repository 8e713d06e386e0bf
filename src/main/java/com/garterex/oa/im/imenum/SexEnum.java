package com.garterex.oa.im.imenum;

/**
 * Two values, Male and Female, with no behaviour attached.
 */
public enum SexEnum {
	Male, Female
}
