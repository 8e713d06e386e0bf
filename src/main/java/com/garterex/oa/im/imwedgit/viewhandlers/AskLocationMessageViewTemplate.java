/*
 * Builds rows for outgoing messages of business type 1 or 3: body text with a small leading icon,
 * time, sender icon and a delivery status icon. The private handler caches its views, and
 * bindMessage stores the message on the click layout and registers the handler for message events.
 * Server receipts, client receipts and delivery failures are matched to the bound message by id
 * and turned into a status icon through updateStatus. The template returns an anonymous subclass
 * that turns the sender icon on and loads the current user's own avatar.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.RightIconHandler;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

public class AskLocationMessageViewTemplate implements MessageViewTemplate {

	/**
	 * Accepts only sent messages, that is not isMsgReceiver, whose business type is 1 or 3.
	 */
	@Override
	public boolean accept(ImMessage message,int position, ChatMessageAdapter adapter) {
		//仅处理业务类型为1或3的发送消息
		if((message.getMsgBusinessType()==1||
				message.getMsgBusinessType()==3)&&!message.isMsgReceiver()){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		// Uses the right-hand text layout, inflated without a parent.
		View convertView = adapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_txt_right, null);
		
		// The anonymous subclass overrides the handler's defaults: isShowSender becomes true, and
		// the icon is requested for the current user's own IM number, since these are outgoing
		// messages.
		return new AskLocationMessageViewHandler(convertView,adapter) {
			
			@Override
			public boolean isShowSender() {
				return true;
			}
			
			@Override
			public void getSenderIcon(ImMessage message,int position, ChatMessageAdapter adapter,
						ImageView iconView) {
				// Logs the user's own IM number under the RIM_log tag before requesting the icon.
				Log.v("RIM_log", "me:"+RosterService.newInstance(activity).getMyImNumber());
				IconLoader.getInstace(activity).requestIcon(activity, RosterService.newInstance(activity).getMyImNumber(), iconView);				
			}
		};
	}
	
	/**
	 * Handles an outgoing row and also listens for message events, so it can update the status
	 * icon after binding.
	 */
	private class AskLocationMessageViewHandler extends
			AbstractMessageViewHandler implements EventMsgHandler,
			RightIconHandler {
		// 消息发送人头像
		private ImageView messageSenderIcon;
		private TextView messageBody;// 消息内容
		private ImageView messageStatus; // 消息状态及出错提示图标区
		private TextView messageTime;// 消息提示时间
		private FrameLayout messageClickLayout;// 消息点击区域

		/**
		 * Adapter used for the activity and the application context when registering and removing
		 * event handlers.
		 */
		private ChatMessageAdapter adapter;

		// 消息视图View
		private View convertView;

		/**
		 * Only the template creates this handler, passing in a view it has already inflated.
		 */
		private AskLocationMessageViewHandler(View convertView,
				ChatMessageAdapter adapter) {
			this.adapter = adapter;
			this.convertView = convertView;
			this.dateTimeView = (TextView) this.convertView
					.findViewById(R.id.chat_datetime);
			this.messageBody = (TextView) this.convertView
					.findViewById(R.id.chat_item_txt_right_msgcount);
			this.messageTime = (TextView) this.convertView
					.findViewById(R.id.chat_item_txt_right_time);
			this.messageStatus = (ImageView) this.convertView
					.findViewById(R.id.chat_item_txt_right_status);
			this.messageClickLayout = (FrameLayout) this.convertView
					.findViewById(R.id.chat_item_txt_right_rel);
			this.messageSenderIcon=(ImageView)this.convertView.findViewById(R.id.chat_item_txt_right_icon);
		}

		/**
		 * 获取消息内容，用于个性化显示处理，如增加文件名等。 当不需要个性化处理时则直接使用父类方法
		 * 
		 * @param body
		 * @return
		 */
		public String getBody(String body) {
			// Pads the body with trailing full-width spaces; bindMessage appends two more.
			return body + "　　　";
		}

		@Override
		public boolean isShowSender(){
			// Default is to hide the sender icon; the template's subclass returns true.
			return false;
		}
		
		/**
		 * Empty by default; the template's subclass loads the avatar.
		 */
		@Override
		public void getSenderIcon(ImMessage message,int position, ChatMessageAdapter adapter,ImageView senderIcon) {
		}

		/**
		 * 更新消息发送状态显示
		 * 
		 * @param message
		 *            当前消息
		 * @param msgStatus
		 *            当前消息最新状态
		 */

		private void updateStatus(ImMessage message, String msgStatus) {
			
			// Resets the icon to 15x15dp on every call, because the c2c branch widens it to 18dp
			// and a recycled row would otherwise keep the wider size.
			ViewGroup.LayoutParams p = this.messageStatus.getLayoutParams();
			p.width = PxUtil.dip2px(adapter.getActivity(), 15);
			p.height = PxUtil.dip2px(adapter.getActivity(), 15);
			this.messageStatus.setLayoutParams(p);

			if (msgStatus.equals(MessageSendStatusEnum.Sending.toString())) {
	            
				this.messageStatus
						.setBackgroundResource(R.drawable.exsys_msg_sending);

			} else if (msgStatus.equals(MessageSendStatusEnum.SendSuccess_c2s
					.toString())) {
				// On a server receipt, the c2s icon is set only when the message's stored status
				// is empty or is not already SendSuccess_c2c, so a late server receipt does not
				// replace the c2c icon.
				String newMsgStatus = message.getMsgSendStatus();
				if (TextUtils.isEmpty(newMsgStatus)) {
					this.messageStatus
							.setBackgroundResource(R.drawable.exsys_msg_c2s);					
				} else if (!newMsgStatus
						.equals(MessageSendStatusEnum.SendSuccess_c2c
								.toString())) {
					this.messageStatus
							.setBackgroundResource(R.drawable.exsys_msg_c2s);
				}
			} else if (msgStatus.equals(MessageSendStatusEnum.SendSuccess_c2c
					.toString())) {

				// Client delivery uses an 18x15dp icon.
				p.width = PxUtil.dip2px(adapter.getActivity(), 18);
				p.height = PxUtil.dip2px(adapter.getActivity(), 15);
				this.messageStatus.setLayoutParams(p);

				this.messageStatus
						.setBackgroundResource(R.drawable.exsys_msg_c2c);
			} else if (msgStatus.equals(MessageSendStatusEnum.SendFail
					.toString())) {
				// Any status other than these four only resizes the icon and keeps its previous
				// image.
				this.messageStatus
						.setBackgroundResource(R.drawable.msg_unsend);
			}
		}

		@Override
		public void bindMessage(ImMessage message,int position, ChatMessageAdapter adapter) {
			super.bindMessage(message,position, adapter);
			// The avatar is shown only when isShowSender is true, and the message is tagged onto
			// it for the shared icon click handler.
			if(isShowSender()){
				messageSenderIcon.setVisibility(View.VISIBLE);
				messageSenderIcon.setTag(message);
				messageSenderIcon.setOnClickListener(new ChatIconClickImpl());
				getSenderIcon(message, position, adapter, messageSenderIcon);
			}
			else {
				messageSenderIcon.setVisibility(View.GONE);
			}
			
			// Body styling: fixed color and 13sp text size.
			messageBody.setTextColor(activity.getResources().getColor(R.color.recent_chat_item_msg));
			messageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			messageBody.setText(getBody(message.getMsgBody())+"　　");
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to
			// 18x24dp first.
			Drawable drawable = activity.getResources().getDrawable(R.drawable.sign_off_small);
			drawable.setBounds(0, 0, PxUtil.dip2px(activity, 18), PxUtil.dip2px(activity, 24));
			messageBody.setCompoundDrawables(drawable, null, null, null);
			messageTime.setVisibility(View.VISIBLE);
			messageStatus.setVisibility(View.VISIBLE);
			this.messageTime.setText(DateUtil.dateToString(message
					.getMsgTime(), "HH:mm"));
			// Initial status comes from the stored send status; later changes arrive through the
			// receipt callbacks.
			updateStatus(message, message.getMsgSendStatus());
			// The receipt and failure callbacks read the bound message from this tag.
			messageClickLayout.setTag(message);

			// 注销事件处理句柄，防止重复调用
			ServiceUtils.removeMessageEventHandler(
					adapter.getActivity().getApplicationContext(), this);
			// The handler is removed and then added, so each bind leaves a single registration
			// with the message event service.
			ServiceUtils.addMessageEventHandler(
					adapter.getActivity().getApplicationContext(), this);
		}
		
		@Override
		public void destroy() {
			// 注销事件处理句柄，防止重复调用
			ServiceUtils.removeMessageEventHandler(
					this.adapter.getActivity().getApplicationContext(), this);
		}

		@Override
		public View getView() {
			return this.convertView;
		}

		@Override
		public void onServerReceiptMessage(Message message) {
			ImMessage currentMessage = (ImMessage) this.messageClickLayout
					.getTag();
			if (message.getId()
					.toString().equals(currentMessage.getMsgId())) {

				updateStatus(currentMessage,
						MessageSendStatusEnum.SendSuccess_c2s.name());
			}
		}

		@Override
		public boolean onReceiveMessage(Object message) {
			// Returns false, so incoming messages are never handled here.
			return false;
		}

		@Override
		public void onClientReceiptMessage(MessageReceipt receipt) {
			ImMessage currentMessage = (ImMessage) this.messageClickLayout
			.getTag();
			if (receipt.getMessageId().toString()
					.equals(currentMessage.getMsgId())) {

				updateStatus(currentMessage,
						MessageSendStatusEnum.SendSuccess_c2c.name());
			}
		}

		@Override
		public void onDeliverFailedMessage(Message message) {
			ImMessage currentMessage = (ImMessage) this.messageClickLayout
			.getTag();
			if (message.getId()
					.toString().equals(currentMessage.getMsgId())) {

				updateStatus(currentMessage,
						MessageSendStatusEnum.SendFail.name());
			}			
		}
		
	}

}
