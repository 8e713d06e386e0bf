/*
 * Claims received messages of business type 31 whose pending transfer has an image/ MIME type and
 * renders them through the shared image-received handler, with service-chat sender details. A
 * message without a from-id is shown with a fixed service string and the app's small icon. Others
 * take their name from attribute 201 of the stored message blob and their avatar from the sender
 * id.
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

public class GxServiceChatImageReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(final ChatMessageAdapter adapter) {
		return new AbstractImageReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				// A failed lookup logs the stack trace and returns an empty string, so the sender
				// label is blank rather than the row failing.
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
				// The null check guards startsWith. A record without a MIME type is not claimed
				// here and instead matches the file template.
				if (pendTransferFile.getMimeType() != null
						&& pendTransferFile.getMimeType().startsWith("image/")) {
					return true;
				}
			}
		}
		
		return false;
	}

}
