/*
 * Decides whether a group-chat row is a received image and supplies a handler that draws it with
 * the sender's group display name and avatar. accept selects the row, and newMessageViewHandler
 * builds on the shared image-received handler, overriding only the sender name, the icon and
 * whether the sender is shown.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class GroupChatImageReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(
			final ChatMessageAdapter adapter) {
		return new AbstractImageReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position,
					ChatMessageAdapter adapter) {
				// Each call builds a new group service from the application context. It asks that
				// service for the member's display name using the message's owner id and sender
				// id.
				return GroupService.newGroupService(
						adapter.getActivity().getApplicationContext()).getGroupMemberShowName(
						message.getMsgOwn(), message.getMsgSenderId());
			}

			@Override
			public void getSenderIcon(ImMessage message, int position,
					ChatMessageAdapter adapter, ImageView view) {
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
	public boolean accept(ImMessage message, int position,
			ChatMessageAdapter adapter) {
		if (message.getMsgBusinessType()==31
				&&message.isMsgReceiver()) {
			// The pending-transfer lookup by message id runs only after the cheap field checks
			// pass, so only received messages with business type 31 reach it.
			PendTransferFile pendTransferFile = FileTransferService
					.newFileTransferService(
							adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			// A missing record or a null MIME type rejects the row. For example, "image/png"
			// passes, while "audio/rimchat" falls through to false.
			if (pendTransferFile != null) {
				if (pendTransferFile.getMimeType() != null
						&& pendTransferFile.getMimeType().startsWith("image/")) {
					return true;
				}
			}
		}
		
		return false;
	}

}
