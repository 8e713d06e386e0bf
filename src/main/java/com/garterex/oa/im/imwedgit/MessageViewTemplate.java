/*
 * ChatMessageAdapter asks templates in order through accept; the first that accepts creates the
 * handlers for that row type.
 */
package com.garterex.oa.im.imwedgit;

import com.garterex.oa.im.improvider.ImMessage;

/**
 * 聊天记录视图模板: decides which messages it shows and makes their view handlers.
 */
public interface MessageViewTemplate {

	MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter);

	boolean accept(ImMessage message, int position, ChatMessageAdapter adapter);
}
