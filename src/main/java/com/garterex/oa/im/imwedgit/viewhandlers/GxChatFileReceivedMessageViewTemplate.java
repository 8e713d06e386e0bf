/*
 * Claims received file messages (business type 31) whose pending transfer is neither an image nor
 * audio/rimchat, and renders them with the shared file-received handler. Sender details depend on
 * the from-id. Without one, the row shows a fixed service string and the app's small icon.
 * Otherwise the name is read from attribute 201 of the stored message blob and the avatar is
 * requested by sender id.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.rim.sdk.R;

public class GxChatFileReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(final ChatMessageAdapter adapter) {
		return new AbstractFileReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				// Any exception from resource or blob access is logged and turns into an empty
				// name, so the row still renders.
				try {
					if (TextUtils.isEmpty(message.getMsgFromId())) {
						return activity.getResources().getString(R.string.gx_service_consulting);
					}else {
						return MessageBlob.getMessageBlob(adapter.getActivity(), 
								message.getMsgId()).getMsgBlob().getStringAttribute(201);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return "";
				}
			}

			@Override
			public void getSenderIcon(ImMessage message, int position,
					ChatMessageAdapter adapter, ImageView view) {
				if (TextUtils.isEmpty(message.getMsgFromId())) {
					view.setImageResource(R.drawable.app_icon_small);
				}else {
					IconLoader.getInstace(activity).requestIcon(activity,
							message.getMsgSenderId(), view);
				}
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
			PendTransferFile pendTransferFile = FileTransferService
					.newFileTransferService(
							adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			if (pendTransferFile != null) {
				// This is the catch-all for received type-31 messages. A record with no MIME type
				// counts as a generic file. Any other type that neither starts with "image/" nor
				// equals "audio/rimchat" also matches, e.g. "application/pdf". A missing record
				// still rejects.
				if (pendTransferFile.getMimeType()==null) {
					return true;
				}
				if (!pendTransferFile.getMimeType().startsWith("image/")&&!pendTransferFile.getMimeType().equals("audio/rimchat")) {
					return true;
				}
			}
		}
		
		return false;
	}

}
