/*
 * Holds a fixed pairing of a ChatTypeEnum action with the icon id shown for it in the chat
 * screens' more panel.
 */
package com.garterex.oa.im.improvider;

import com.garterex.oa.im.imenum.ChatTypeEnum;

/**
 * One entry of the chat screens' "more" panel: what it does and its icon.
 */
public class ItemInfo {

	private ChatTypeEnum type;
	private int iconId;

	public ItemInfo(ChatTypeEnum type, int iconId) {
		this.type = type;
		this.iconId = iconId;
	}

	public ChatTypeEnum getType() {
		return type;
	}

	public int getIconId() {
		return iconId;
	}
}
