/*
 * Row contract for ChatMessageAdapter: bindMessage runs on a newly made view, rebindMessage when
 * the view is reused for another row, and destroy on release.
 */
package com.garterex.oa.im.imwedgit;

import android.view.View;

import com.garterex.oa.im.improvider.ImMessage;

/**
 * 聊天记录视图: one row view of the chat list, bound to a message.
 */
public interface MessageViewHandler {

	View getView();

	void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter);

	void rebindMessage(ImMessage message, int position, ChatMessageAdapter adapter);

	void destroy();
}
