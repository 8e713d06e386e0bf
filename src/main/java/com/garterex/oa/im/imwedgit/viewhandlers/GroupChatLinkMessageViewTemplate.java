/*
 * Picks out received group-chat messages of type 1 with business type 30 and renders them through
 * the shared link handler, adding the group member's display name and the sender's avatar.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class GroupChatLinkMessageViewTemplate implements
		MessageViewTemplate {
	@Override
	public MessageViewHandler newMessageViewHandler(final ChatMessageAdapter adapter) {
		return new AbstractLinkMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position,
					ChatMessageAdapter adapter) {
				return GroupService.newGroupService(
						adapter.getActivity().getApplicationContext()).getGroupMemberShowName(
						message.getMsgOwn(), message.getMsgSenderId());
			}

			@Override
			public void getSenderIcon(ImMessage message, int position,
					ChatMessageAdapter adapter, ImageView view) {
				// The icon is requested into the given view by sender id, using the activity field
				// inherited from the base handler rather than the adapter argument.
				IconLoader.getInstace(activity).requestIcon(activity,
						message.getMsgSenderId(), view);
			}

			@Override
			public boolean isShowSender() {
				return true;
			}
		};
	}

	@Override
	public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
		// The check reads only message fields and does no transfer lookup. A sent message, or any
		// other pairing of type and business type, is rejected.
		return message.isMsgReceiver()
				&& message.getMsgType()==1
				&&message.getMsgBusinessType()==30;
	}
}
