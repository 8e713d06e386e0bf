/*
 * Renders an incoming text chat row. The constructor inflates one text layout and caches its child
 * views, and each bindMessage call rewrites them for a new message. After the base class sets the
 * date header, subclasses decide, through isShowSender, getSenderName and getSenderIcon, whether
 * the sender is shown. FaceConversionUtil turns the padded body into a SpannableString. Taps and
 * long presses on the bubble reach the base class's TxtMsgClickImpl and TxtMsgLongClickImpl
 * through the message stored as the layout's tag.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.rim.sdk.R;

public abstract class AbstractTextReceivedMessageViewHandler extends
		AbstractMessageViewHandler {
	private View convertView;
	private TextView messageSender;
	private TextView messageBody;
	private TextView messageTime;
	private ImageView messageSenderIcon;
	private RelativeLayout messageClickLayout;

	public AbstractTextReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		convertView = adapter.getActivity().getLayoutInflater().inflate(
				R.layout.chat_item_txt_left, null);
		// dateTimeView belongs to the base class and must be found before the first bind, because
		// computeChatDateAndWeek shows or hides it.
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		messageSender = (TextView) convertView
				.findViewById(R.id.chat_item_txt_left_name);
		messageBody = (TextView) convertView
				.findViewById(R.id.chat_item_txt_left_msgcount);
		messageTime = (TextView) convertView
				.findViewById(R.id.chat_item_txt_left_time);
		messageSenderIcon = (ImageView) convertView
				.findViewById(R.id.chat_item_txt_left_icon);
		messageClickLayout = (RelativeLayout) convertView
				.findViewById(R.id.chat_item_txt_left_clicklayout);
	}

	/**
	 * 功能：聊天记录，对方消息文本调整格式
	 * 
	 * @param msgBody
	 */
	public String getBody(String msgBody) {
		// Three full-width spaces are appended after the body, and this happens before expression
		// conversion, so the padding becomes part of the displayed span.
		msgBody += "　　　";
		return msgBody;
	}

	@Override
	public void bindMessage(ImMessage message, int position,
			ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		if (isShowSender()) {
			messageSender.setVisibility(View.VISIBLE);
			messageSenderIcon.setVisibility(View.VISIBLE);
			messageSenderIcon.setTag(message);
			messageSenderIcon.setOnClickListener(new ChatIconClickImpl());
			String sender = getSenderName(message, position, adapter);
			messageSender.setText(sender != null ? sender : "");
			getSenderIcon(message, position, adapter, messageSenderIcon);
		} else {
			messageSender.setVisibility(View.GONE);
			messageSenderIcon.setVisibility(View.GONE);
		}
		// Colour, size and compound drawables are reset on every bind because this one view is
		// reused for each message bound to the handler.
		messageBody.setTextColor(Color.BLACK);
		messageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		messageBody.setCompoundDrawables(null, null, null, null);
		SpannableString spannableString = FaceConversionUtil.getInstace(
				adapter.getActivity()).getExpressionString(
				adapter.getActivity(), getBody(message.getMsgBody()), 27);
		messageBody.setText(spannableString);
		messageTime.setVisibility(View.VISIBLE);
		messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
		// Both listeners read the message from this tag, and available rejects the press if no
		// message or activity is set.
		messageClickLayout.setTag(message);
		messageClickLayout.setOnClickListener(new TxtMsgClickImpl());
		messageClickLayout.setOnLongClickListener(new TxtMsgLongClickImpl());
	}

	@Override
	public View getView() {
		return convertView;
	}

	abstract public String getSenderName(ImMessage message, int position,
										 ChatMessageAdapter adapter);

	abstract public void getSenderIcon(ImMessage message, int position,
                                       ChatMessageAdapter adapter, ImageView senderIcon);

	abstract public boolean isShowSender();
}
