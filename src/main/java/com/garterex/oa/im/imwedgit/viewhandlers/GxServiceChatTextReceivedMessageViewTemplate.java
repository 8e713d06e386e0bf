/*
 * Matches every received message with business type 0 and renders it with the shared text-received
 * handler, labelling the sender for a service chat. With no from-id the row shows a fixed service
 * string and the small app icon. Otherwise it uses attribute 201 of the stored message blob and
 * the avatar for the sender id.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.rim.sdk.R;

public class GxServiceChatTextReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(final ChatMessageAdapter adapter) {
		return new AbstractTextReceivedMessageViewHandler(adapter) {
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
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
				// TextUtils.isEmpty treats a null and an empty from-id alike. Either one selects
				// the built-in drawable instead of an icon request.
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
		// No MIME check or transfer lookup is needed here. A sent message or any nonzero business
		// type is rejected.
		return message.isMsgReceiver() &&message.getMsgBusinessType()==0;
	}

}
