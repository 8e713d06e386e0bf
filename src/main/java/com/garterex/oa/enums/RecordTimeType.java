/*
 * Plain enum of three constants, TEXT, IMAGE and VOICE, with no fields or methods.
 */
package com.garterex.oa.enums;

public enum RecordTimeType {
	TEXT, IMAGE, VOICE
}
