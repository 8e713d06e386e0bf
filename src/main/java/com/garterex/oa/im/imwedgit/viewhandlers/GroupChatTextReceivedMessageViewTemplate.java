/*
 * Chooses how received group text messages are drawn and builds the row handler that draws them.
 * accept picks every received message with business type 0, and newMessageViewHandler returns a
 * handler that shows the member's group display name and icon.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

/**
 * 群聊文本接收消息模板: shows the member's name and icon.
 */
public class GroupChatTextReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractTextReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				// The name is looked up on every call: a new GroupService is built from the
				// application context and given the group (msgOwn) and the member (sender id).
				return GroupService.newGroupService(adapter.getActivity().getApplicationContext())
						.getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
			}

			@Override
			public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView) {
				// The icon is keyed by the sender id, so each member in the group gets their own
				// picture.
				IconLoader.getInstace(activity).requestIcon(activity, message.getMsgSenderId(), imageView);
			}

			@Override
			public boolean isShowSender() {
				return true;
			}
		};
	}

	@Override
	public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
		// Nothing here checks that the conversation is a group; any received message with business
		// type 0 is accepted.
		return message.isMsgReceiver() && message.getMsgBusinessType() == 0;
	}
}
