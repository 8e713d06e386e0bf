/*
 * Picks received group messages of business type 31 whose file is neither an image nor
 * audio/rimchat, by looking up the pending transfer record for the message id. For these it
 * returns a file-received handler that always shows the sender, loads the avatar by sender id and
 * asks the group service for the member's display name in the owning group.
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

public class GroupChatFileReceivedMessageViewTemplate implements
		MessageViewTemplate {

	@Override
	public boolean accept(ImMessage message,int position, ChatMessageAdapter adapter) {
		//业务类型为31的接收消息，且文件不是图片或语音时，
		//该处理句柄可以处理，直接返回true
		if (message.getMsgBusinessType() == 31
				&&message.isMsgReceiver()) {
			//获取文件传输信息
			PendTransferFile pendTransferFile =FileTransferService.
			newFileTransferService(adapter.getActivity().getApplicationContext()).
			getPendTransferFile(message.getMsgId());
			if(pendTransferFile!=null){
				if(pendTransferFile.getMimeType()==null){
					return true;
				}
				if(!pendTransferFile.getMimeType().startsWith("image/")&&
						!pendTransferFile.getMimeType().equals("audio/rimchat")){
					return true;						
				}							
			}								
		}
		return false;
	}

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		// Anonymous subclass that supplies the group-specific sender details.
		return new AbstractFileReceivedMessageViewHandler(adapter) {
			
			@Override
			public boolean isShowSender() {
				return true;
			}
			
			@Override
			public void getSenderIcon(ImMessage message,int position, ChatMessageAdapter adapter,
					ImageView senderIcon) {
				// The avatar is requested by the message's sender id.
				IconLoader.getInstace(activity).requestIcon(activity, message.getMsgSenderId(), senderIcon);				
			}
			
			@Override
			public String getSenderName(ImMessage message,int position, ChatMessageAdapter adapter) {
				// The name is looked up by the owning group and the sender id.
				return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).
				getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
			}

			
		};
	}

}
