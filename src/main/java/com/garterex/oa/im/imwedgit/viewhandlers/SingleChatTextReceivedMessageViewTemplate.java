/*
 * Builds rows for received messages of business type 0 using
 * AbstractTextReceivedMessageViewHandler. The anonymous subclass shows the sender icon and returns
 * no sender name. It loads the icon by getMsgFromId, whereas the file and voice templates use
 * getMsgSenderId.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

/**
 *  单聊文本接收消息模板
 */
public class SingleChatTextReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractTextReceivedMessageViewHandler(adapter){
			@Override
			public String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter) {
				return null;
			}

			@Override
			public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView) {
				IconLoader iconLoader=IconLoader.getInstace(activity);
				//获取发送者头像
				iconLoader.requestIcon(activity, message.getMsgFromId(), imageView);

			}

			@Override
			public boolean isShowSender() {
				return true;
			}
		};
	}

	/**
	 * Complements SentTextMessageViewTemplate.accept, which takes type 0 with isMsgReceiver false.
	 */
	@Override
	public boolean accept(ImMessage message, int position,ChatMessageAdapter adapter) {
		return message.isMsgReceiver() && message.getMsgBusinessType()==0 ;
	}

}
