/*
 * The left side of chat rows: whether the sender is shown, and how the sender's icon is loaded
 * into the row's ImageView.
 */
package com.garterex.oa.im.imconnectionservice;

import android.widget.ImageView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;

/**
 * A sent-message view that shows the sender's (own) icon on the right.
 */
public interface RightIconHandler {

	boolean isShowSender();

	/**
	 * Fills imageView for the message at this adapter position.
	 */
	void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView);
}
