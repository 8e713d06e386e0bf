/*
 * Chooses how received one-to-one file messages that hold a picture are drawn, and builds their
 * row handler. accept needs the pending transfer record stored for the message. The handler shows
 * the sender's icon but no name.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

/**
 * 单聊图片接收视图模板
 */
public class SingleChatImageReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractImageReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				// No name is returned for a one-to-one row, even though isShowSender is true, so
				// only the icon marks the sender.
				return null;
			}

			@Override
			public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView view) {
				// In a single chat the icon comes from the message's from id.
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
		if (message.getMsgBusinessType() == 31 && message.isMsgReceiver()) {
			// Every accept call for a received file message (business type 31) reads its
			// PendTransferFile by message id.
			PendTransferFile pendTransferFile = FileTransferService
					.newFileTransferService(adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			// Only a stored MIME type starting with "image/" matches. "image/png" is accepted,
			// while "application/pdf", a missing record or a null type is rejected.
			return pendTransferFile != null && pendTransferFile.getMimeType() != null
					&& pendTransferFile.getMimeType().startsWith("image/");
		}
		return false;
	}
}
