/*
 * Chooses how received one-to-one link messages are drawn and builds their row handler. The
 * handler shows the sender's icon from the from id and no name.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

/**
 * 单聊链接接收视图模板
 */
public class SingleChatLinkMessageViewTemplate implements MessageViewTemplate {
	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractLinkMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				return null;
			}

			@Override
			public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView view) {
				IconLoader.getInstace(activity).requestIcon(activity, message.getMsgFromId(), view);
			}

			@Override
			public boolean isShowSender() {
				return true;
			}
		};
	}

	@Override
	public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
		// Three conditions must all hold: the message is received, its message type is 0 and its
		// business type is 30.
		return message.isMsgReceiver() && message.getMsgType() == 0 && message.getMsgBusinessType() == 30;
	}
}
