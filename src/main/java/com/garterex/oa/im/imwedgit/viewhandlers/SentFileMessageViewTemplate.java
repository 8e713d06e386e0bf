/*
 * Shows outgoing file-transfer chat messages in the chat list, and also drives incoming transfers
 * that reach this row. accept picks the messages, and newMessageViewHandler inflates the
 * right-side row and wraps it in a handler that shows the user's own avatar. bindMessage reads the
 * pending transfer by message id, draws name, size, icon, status and progress, and then registers
 * the handler for message events and transfer callbacks. The row's views hold the state that those
 * callbacks and the button click share: the progress bar's tag holds the transfer session UUID and
 * the start button's tag holds the bound ImMessage. destroy undoes both registrations.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RightIconHandler;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.OpenFileUtil;
import com.garterex.oa.im.imwedgit.BindData2HoldView;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.UUID;

public class SentFileMessageViewTemplate  implements MessageViewTemplate{


	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		View sentFileMessageView = adapter.getActivity().getLayoutInflater().inflate(R.layout.chat_item_file_right, null);
		// The anonymous subclass turns isShowSender on, so bindMessage shows the avatar row and
		// routes loading through this getSenderIcon instead of the base handler's empty one.
		return new SentFileMessageViewHandler(sentFileMessageView, adapter){
			@Override
			public boolean isShowSender() {
				return true;
			}

			@Override
			public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView) {

				Log.v("RIM_log", "me:"+RosterService.newInstance(activity).getMyImNumber());

				// Accepted messages are never received ones, so the avatar is always requested for
				// the user's own IM number.
				IconLoader.getInstace(activity).requestIcon(activity,RosterService.newInstance(activity).getMyImNumber(),imageView);
			}

		};
	}

	@Override
	public boolean accept(ImMessage message, int position,ChatMessageAdapter adapter) {
		// A message qualifies only if it has business type 31, is not a received message and has a
		// pending transfer record, which bindMessage later reads without a null check. A null MIME
		// type is accepted. For example, "application/pdf" is accepted, while "image/png" and
		// "audio/rimchat" are rejected.
		if(message.getMsgBusinessType()==31 && !message.isMsgReceiver()){
			PendTransferFile file =FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext()).getPendTransferFile(message.getMsgId());
			if(file==null) return false;
			if(file.getMimeType() == null){
				return true;
			}
			if(!file.getMimeType().startsWith("image/")&&!file.getMimeType().equals("audio/rimchat")){
				return true;
			}
		}
		return false;

	}
 
	private class SentFileMessageViewHandler extends AbstractMessageViewHandler implements EventMsgHandler,FileTransferHandler,RightIconHandler{

		private TextView messageBody;// 消息体
		private TextView messageTime;// 时间
		private ImageView messageStatus;// 发送状态
		private TextView fileSize;
		private View convertView;
		private ImageView fileIcon;
		private TextView startButton;
		private ProgressBar uploadProgressBar;// 上传文件的进度条
		private ChatMessageAdapter adapter;
		private LinearLayout clickLayout;
		private ImageView messageSenderIcon;


		private SentFileMessageViewHandler(View convertView,  ChatMessageAdapter adapter) {
			this.convertView = convertView;
			this.adapter = adapter;
			this.dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
			this.fileIcon = (ImageView) convertView.findViewById(R.id.chat_item_file_right_fileicon);
			this.messageBody = (TextView) convertView.findViewById(R.id.chat_item_file_right_msgcount);
			this.messageTime = (TextView) convertView.findViewById(R.id.chat_item_file_right_time);
			this.messageStatus = (ImageView) convertView.findViewById(R.id.chat_item_file_right_status);
			this.startButton = (TextView) convertView.findViewById(R.id.chat_item_file_right_start);
			this.fileSize = (TextView) convertView.findViewById(R.id.chat_item_file_right_size);
			this.uploadProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_item_file_right_progress_bar);
			this.clickLayout = (LinearLayout) convertView.findViewById(R.id.file_right_lin);
			this.messageSenderIcon = (ImageView) convertView.findViewById(R.id.chat_item_txt_right_icon);

		}

		//更新按钮的相关显示.
		private void updateStatus(ImMessage imMsg,String status){
			if(status.equals(MessageSendStatusEnum.init.toString())){ 	    // 初始
				this.startButton.setText("下载文件");
				this.uploadProgressBar.setVisibility(View.GONE);
				this.messageStatus.setVisibility(View.GONE);

			}else if(status.equals(MessageSendStatusEnum.Sending.toString())){  //发送中
				this.startButton.setText(activity.getResources().getString(R.string.cancel));
				this.uploadProgressBar.setVisibility(View.VISIBLE);
				this.messageStatus.setVisibility(View.GONE);

			}else if(status.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())){ //已到服务器,但是还没有到对方
				String tag = imMsg.getMsgSendStatus();
				if(TextUtils.isEmpty(tag)||!tag.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){
					this.messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2s);
					this.startButton.setText(activity.getResources().getString(R.string.view_file));
					this.uploadProgressBar.setVisibility(View.GONE);
					this.messageStatus.setVisibility(View.VISIBLE);

				}
			}else if(status.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())){	// 已发给对方
				this.startButton.setText(activity.getResources().getString(R.string.view_file));
				this.uploadProgressBar.setVisibility(View.GONE);
				this.messageStatus.setVisibility(View.VISIBLE);
				this.messageStatus.setBackgroundResource(R.drawable.exsys_msg_c2c);

			}else if(status.equals(MessageSendStatusEnum.cancel.toString())){ //已经取消
				this.startButton.setText("已经取消");
				this.uploadProgressBar.setVisibility(View.GONE);
				this.messageStatus.setVisibility(View.GONE);
				this.messageStatus.setBackgroundResource(R.drawable.msg_unsend);

			}else if(status.equals(MessageSendStatusEnum.SendFail.toString())){ //发送失败
				this.startButton.setText("文件发送失败");
				this.uploadProgressBar.setVisibility(View.GONE);
				this.messageStatus.setVisibility(View.VISIBLE);
				this.messageStatus.setBackgroundResource(R.drawable.msg_unsend);
			}
		}

		/**
		 * Sets a whole-number percentage, multiplying before dividing so long arithmetic keeps
		 * precision. For example, 512 of 2048 bytes gives 51200 / 2048 = 25. A zero total shows a
		 * full bar instead of dividing by zero.
		 */
		private void updateProgress(long totalSize, long doneSize){

			if(totalSize == 0){
				this.uploadProgressBar.setProgress(100);
			}else{
				int progress = (int)(doneSize * 100 / totalSize);//计算进度。
				this.uploadProgressBar.setProgress(progress);
			}
		}
	

		@Override
		public void destroy() {
			// Undoes the two registrations that every bindMessage call makes.
			ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(),this);
			ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
		}

	
		@Override
		public void bindMessage(ImMessage imMsg, int position,
				ChatMessageAdapter adapter) {

			super.bindMessage(imMsg, position, adapter);
			//设置发送者头像.
			if ((isShowSender())) {
				messageSenderIcon.setVisibility(View.VISIBLE);
				messageSenderIcon.setTag(imMsg);
				messageSenderIcon .setOnClickListener(new AbstractMessageViewHandler.ChatIconClickImpl());
				this.getSenderIcon(imMsg, position, adapter,messageSenderIcon);
			} else {
				messageSenderIcon.setVisibility(View.GONE);
			}
			//在文件传输服务中拿到文件信息.
			PendTransferFile file =FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext()).getPendTransferFile(imMsg.getMsgId());
			this.messageBody.setText(file.getFileName());
			this.fileSize.setText(FileUtils.FormetFileSize(file.getFileSize()));
			this.fileIcon.setBackgroundResource(FileUtils.getMimeBgID(new File(file.getFilePath())));

			//根据不同的状态显示信息.
			this.updateStatus(imMsg,imMsg.getMsgSendStatus());

			// Progress is drawn only while sending, because updateStatus hides the bar in every
			// other known state.
			if(imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.name())){
				this.updateProgress(file.getFileSize(), file.getSendSize());

			}
			this.messageTime.setVisibility(View.VISIBLE);
			this.messageTime.setText(DateUtil.dateToString(imMsg.getMsgTime(), "HH:mm"));
			// Transfer callbacks compare this session id with their own before they touch the row.
			// An incoming receive replaces it with the new session UUID.
			this.uploadProgressBar.setTag(file.getSessionId());
			// The bound message is kept here so that receipt and transfer callbacks can read and
			// update its status.
			this.startButton.setTag(imMsg);
			this.startButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(!FileUtils.isStorageCardAvailable(adapter.getActivity()))
						return;
					// Reads string attribute 258 of the raw message as a UUID on every click,
					// before the direction is checked. For an outgoing transfer this is the id
					// passed to the cancel call.
					UUID domainID = UUID.fromString(MessageService.newMessageService(adapter.getActivity().getApplicationContext()).getRawMessage(imMsg.getMsgId()).getStringAttribute(258));
					// For an outgoing file, a click while Sending cancels the transfer; in any
					// other state it tries to open the local copy.
					if(file.getWay() == FileTransferInfo.FileTransferWay.Outgoing){  //如果是发送的文件.
						//判断发送的状态.如果是发送中,则此时取消按钮的信息,让其取消发送.
						if(imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.toString())){
							ServiceUtils.cancelOutgoingFileTransfer(activity, domainID);
							// The status is changed in memory only, and the row is redrawn as
							// cancelled with the bar reset to 0.
							imMsg.setMsgSendStatus(MessageSendStatusEnum.cancel.name());

							updateStatus(imMsg, MessageSendStatusEnum.cancel.name());
							updateProgress(file.getFileSize(), 0);
						}else{

							// An empty path makes the click do nothing.
							if(TextUtils.isEmpty(file.getFilePath())){

							}else{
								File file1=new File(file.getFilePath());
								if(file1.exists()){
									OpenFileUtil.openFile(activity,file1);
								}else{
									ToastUtil.showToast(activity,0,"文件不存在");
								}

							}

						}

					}else if(file.getWay() == FileTransferInfo.FileTransferWay.Incoming){

		     			// For an incoming file, a click in the init or cancel state starts (or
		     			// restarts) the receive. The UUID returned becomes the bar's tag, so later
		     			// callbacks match the new session.
		     			if(imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.init.name())||imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.cancel.name())){ 	//初始状态或者取消文件接收.
							domainID = BindData2HoldView.receiveFile(adapter.getActivity(), imMsg, domainID, file,MessageSendStatusEnum.Sending.toString());
							uploadProgressBar.setTag(domainID);
							imMsg.setMsgSendStatus(MessageSendStatusEnum.Sending.name());

							updateStatus(imMsg, MessageSendStatusEnum.Sending.name());
							updateProgress(file.getFileSize(), 0);

						}else if(imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.Sending.name())){ 	//接收中状态,可以取消文件接收.
							// Cancels the receive under the session UUID stored on the bar, then
							// marks the message cancelled locally.
							ServiceUtils.cancelIncomingFileTransfer(adapter.getActivity().getApplicationContext(),(UUID)uploadProgressBar.getTag());
							imMsg.setMsgSendStatus(MessageSendStatusEnum.cancel.name());
							updateStatus(imMsg, MessageSendStatusEnum.cancel.name());

						}else if(imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.name())||imMsg.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.name())){ 	//已经到服务器状态,可以打开文件.

							// In either success state a click opens the received file if it exists
							// on disk; otherwise it shows a toast.
							if(TextUtils.isEmpty(file.getFilePath())){

							}else{
								File file1=new File(file.getFilePath());
								if(file1.exists()){
									OpenFileUtil.openFile(adapter.getActivity(),file1);
								}else{
									ToastUtil.showToast(adapter.getActivity(),0,"文件不存在");
								}

							}

						}

					}

				}
			});

		

			// Both registrations are removed and then added again on each bind; destroy performs
			// the matching removal.
			ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.addFileTransferListener(adapter.getActivity().getApplicationContext(), this);

			clickLayout.setTag(imMsg);
			clickLayout.setOnLongClickListener(new AbstractMessageViewHandler.FileMsgLongClikImpl());

		}

	
		/**
		 * When another client's receipt matches the bound message id, the row shows the delivered
		 * icon. Unlike onComplete, this does not change the stored status.
		 */
		public void onClientReceiptMessage(MessageReceipt receipt) {
			ImMessage message = (ImMessage)startButton.getTag();
			if(receipt.getMessageId().toString().equals(message.getMsgId())){
				this.updateStatus( message,MessageSendStatusEnum.SendSuccess_c2c.name());
			}
		}


		/**
		 * When the finished session matches this row, the server-acknowledged state is drawn and
		 * stored. The stored status is left alone if it is already SendSuccess_c2c, so a delivered
		 * message is never moved back.
		 */
		public void onComplete(FileTransferInfo info) {
			final UUID domainID = (UUID)uploadProgressBar.getTag();
			ImMessage message = (ImMessage)startButton.getTag();
			if(domainID.equals(info.getSessionId())){
				this.updateStatus(message, MessageSendStatusEnum.SendSuccess_c2s.name());
				if(!MessageSendStatusEnum.SendSuccess_c2c.name().equals(message.getMsgSendStatus())){
					message.setMsgSendStatus(MessageSendStatusEnum.SendSuccess_c2s.name());
				}

			}
		}
		

		public void onCancel(FileTransferInfo info) {
			final UUID domainID = (UUID)uploadProgressBar.getTag();
			ImMessage message = (ImMessage)startButton.getTag();
			if(domainID.equals(info.getSessionId())){
				this.updateStatus( message,MessageSendStatusEnum.cancel.name());
			}
		}

		
		/**
		 * totalSize is the running byte count and is passed as the done amount against the file's
		 * size. For example, 250 of 1000 bytes gives 25%.
		 */
		public void onData(FileTransferInfo info, long deltaSize,long totalSize) {
			final UUID domainID = (UUID)uploadProgressBar.getTag();
			ImMessage message = (ImMessage)startButton.getTag();
			if(domainID.equals(info.getSessionId())){
				this.updateStatus(message,MessageSendStatusEnum.Sending.name());
				this.updateProgress(info.getFileSize(), totalSize);
			}
		}


		/**
		 * A matching session switches the row to the failed state without changing the stored
		 * status.
		 */
		public void onError(FileTransferInfo info) {
			final UUID domainID = (UUID)uploadProgressBar.getTag();
			ImMessage message = (ImMessage)startButton.getTag();
			if(domainID.equals(info.getSessionId())){
				this.updateStatus(message,MessageSendStatusEnum.SendFail.name());
			}
		}

	
		@Override
		public View getView() {
			return this.convertView;
		}

	
		public boolean onReceiveMessage(Object sessionId) {
			return false;
		}

		@Override
		public void onServerReceiptMessage(Message message) {
			
		}

		@Override
		public void onDeliverFailedMessage(Message message) {
			
		}

		/**
		 * The base handler hides the avatar; the anonymous subclass in newMessageViewHandler
		 * overrides this.
		 */
		@Override
		public boolean isShowSender() {
			return false;
		}

		@Override
		public void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView) {
		}

	}


}
