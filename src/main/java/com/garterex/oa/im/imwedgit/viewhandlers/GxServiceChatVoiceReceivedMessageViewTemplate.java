/*
 * Claims received business-type-31 messages whose pending transfer is exactly audio/rimchat and
 * renders them through the shared voice-received handler, with service-chat sender details. accept
 * first checks message fields, then looks up the transfer by message id. The handler reuses the
 * base voice view and overrides only the sender name, the icon and whether the sender is shown.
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

public class GxServiceChatVoiceReceivedMessageViewTemplate implements MessageViewTemplate  {

	
	@Override
	public MessageViewHandler newMessageViewHandler(final ChatMessageAdapter adapter) {
		return new AbstractVoiceReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				// With no from-id the label is the fixed service string. Otherwise it is attribute
				// 201 of the message blob, and any exception gives an empty label.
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
				// The match is exact and null-safe. A record whose MIME type is null or
				// "audio/amr" fails here and is picked up by the file template instead.
				if ("audio/rimchat".equals(pendTransferFile.getMimeType())) {
					return true;
				}
			}
		}
		
		return false;
	}
}
