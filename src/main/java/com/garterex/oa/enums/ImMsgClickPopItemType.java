/*
 * Plain enum with three constants and no fields or methods.
 */
package com.garterex.oa.enums;

public enum ImMsgClickPopItemType {
	PHONE, EMAIL, WEBSIT
}
