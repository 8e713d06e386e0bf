/*
 * Builds rows for incoming messages of business type 1 or 3 using the left-hand text layout. The
 * handler hides the sender name and avatar and shows the padded body with a small leading icon and
 * the time. It attaches the shared text click and long-click handlers to the message area, which
 * also holds the bound message.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

public class AskLocationReceivedMessageViewTemplate implements
		MessageViewTemplate {

	@Override
	public boolean accept(ImMessage message,int position, ChatMessageAdapter adapter) {
		//仅处理业务类型为1或3的接收消息
		if(message.isMsgReceiver()){
			if(message.getMsgBusinessType()==1
					||message.getMsgBusinessType()==3){
				return true;
			}
		}		
		
		 return false;
	}

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		// Each handler gets its own inflated left-hand text layout, with no parent.
		View convertView=adapter.getActivity().getLayoutInflater().inflate(R.layout.chat_item_txt_left, null);
		return new AbstractAskLocationReceivedMessageViewHandler(convertView,adapter);
	}
	
	/**
	 * Concrete handler that the template creates directly; sender details are always hidden.
	 */
	public class AbstractAskLocationReceivedMessageViewHandler extends AbstractMessageViewHandler{
		private TextView messageSender;//消息发送者显示区域
		private TextView messageBody;//消息内容显示区域
		private TextView messageTime;//消息时间显示区域
		private RelativeLayout messageClickLayout;//消息点击区域
		private ImageView messageSenderIcon;//消息发送人头像 
		private View convertView;
		public AbstractAskLocationReceivedMessageViewHandler(View convertView, ChatMessageAdapter adapter) {
			// Assigns the adapter field inherited from the base handler.
			this.adapter=adapter;
			this.convertView = convertView;
			this.dateTimeView = (TextView) this.convertView.findViewById(R.id.chat_datetime);
			this.messageSender = (TextView) this.convertView.findViewById(R.id.chat_item_txt_left_name);
			this.messageBody = (TextView) this.convertView.findViewById(R.id.chat_item_txt_left_msgcount);
			this.messageTime = (TextView) this.convertView.findViewById(R.id.chat_item_txt_left_time);
			this.messageSenderIcon = (ImageView) this.convertView.findViewById(R.id.chat_item_txt_left_icon);
			this.messageClickLayout = (RelativeLayout) this.convertView.findViewById(R.id.chat_item_txt_left_clicklayout);
		}
		
		/**
		 * 获取消息内容，用于个性化显示处理，如增加文件名等。 当不需要个性化处理时则直接使用父类方法
		 * 
		 * @param body
		 * @return
		 */
		public String getBody(String body) {
			// Pads the body with three trailing full-width spaces; unlike the outgoing row, no
			// more padding is added when binding.
			return body + "　　　";
		}
		
		@Override
		public void bindMessage(ImMessage message,int position, ChatMessageAdapter adapter) {
			super.bindMessage(message,position, adapter);
			// Sender name and avatar are hidden for every message this handler binds.
			this.messageSender.setVisibility(View.GONE);
			this.messageSenderIcon.setVisibility(View.GONE);
			this.messageBody.setTextColor(activity.getResources().getColor(R.color.recent_chat_item_msg));
			this.messageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			this.messageBody.setText(getBody(message.getMsgBody()));
			Drawable drawable = activity.getResources().getDrawable(R.drawable.sign_off_small);
			// The leading icon is 18x24dp; setCompoundDrawables needs its bounds set before use.
			drawable.setBounds(0, 0, PxUtil.dip2px(activity, 18), PxUtil.dip2px(activity, 24));
			messageBody.setCompoundDrawables(drawable, null, null, null);
			this.messageTime.setVisibility(View.VISIBLE);
			this.messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
			// The bound message is stored on the same view that receives the click and long-click
			// listeners.
			this.messageClickLayout.setTag(message);
			this.messageClickLayout.setOnClickListener(new TxtMsgClickImpl());
			this.messageClickLayout.setOnLongClickListener(new TxtMsgLongClickImpl());
		}

		@Override
		public View getView() {
			return convertView;
		}
	}

}
