/*
 * Public pair of an ImMsgClickPopItemType and its content text.
 */
package com.garterex.oa.model;

import com.garterex.oa.enums.ImMsgClickPopItemType;

public class ImMsgClickPopItem {

	public ImMsgClickPopItemType type;
	public String content;
}
