/*
 * Claims received file messages whose pending transfer is tagged audio/rimchat and renders them
 * with the shared voice handler, showing the sender's group display name and avatar. accept
 * decides the match, and the created handler overrides only the sender details of the base voice
 * handler.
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

public class GroupChatVoiceReceivedMessageViewTemplate implements MessageViewTemplate  {
	@Override
	public MessageViewHandler newMessageViewHandler(final ChatMessageAdapter adapter) {
		return new AbstractVoiceReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).getGroupMemberShowName(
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
			// The transfer record is looked up by message id only for received messages with
			// business type 31. When there is no record, the message is rejected.
			PendTransferFile pendTransferFile = FileTransferService
					.newFileTransferService( 
							adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			if (pendTransferFile != null) {
				// Calling equals on the literal lets a null MIME type fail the match instead of
				// throwing. The comparison is exact, so "audio/amr" or any other audio type is not
				// accepted here.
				if ("audio/rimchat".equals(pendTransferFile.getMimeType())) {
					return true;
				}
			}
		}
		
		return false;
	}
}
