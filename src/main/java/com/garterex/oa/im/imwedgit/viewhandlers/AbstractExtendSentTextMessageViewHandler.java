/*
 * Renders a sent text message as a right-aligned chat row with no sender section. The constructor
 * inflates chat_item_txt_right once and caches its children, and getView returns that same view on
 * every call. bindMessage runs the superclass binding, then resets the body's colour and 13sp
 * size, fills it from getMessageBody and puts the getMessageIcon drawable at its left.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

public abstract class AbstractExtendSentTextMessageViewHandler extends
		AbstractMessageViewHandler {

	/**
	 * 返回自定义的消息内容
	 */
	protected abstract String getMessageBody(ImMessage imMessage, int position,
			ChatMessageAdapter imadapter);

	/**
	 * 返回自定义的消息图标
	 */
	protected abstract Drawable getMessageIcon(ImMessage imMessage,
			int position, ChatMessageAdapter imadapter);

    public static String getBody(ImMessage msg, int position,ChatMessageAdapter imadapter){
    	// For body "ok" sent at 14:30 this returns "  ok   14:30"; position and adapter are not
    	// read.
    	return "  "+msg.getMsgBody()+"   "+DateUtil.dateToString(msg.getMsgTime(), "HH:mm");
    }
    
	public AbstractExtendSentTextMessageViewHandler(ChatMessageAdapter imadapter) {
		this.adapter = imadapter;
		convertView = imadapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_txt_right, null);
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		messageBody = (TextView) convertView
				.findViewById(R.id.chat_item_txt_right_msgcount);
		// 时间控件
		messageTime = (TextView) convertView
				.findViewById(R.id.chat_item_txt_right_time);
		// 消息发送状态
		messageStatus = (ImageView) convertView
				.findViewById(R.id.chat_item_txt_right_status);
		// 点击事件布局
		clickLayout = (FrameLayout) convertView
				.findViewById(R.id.chat_item_txt_right_rel);
	}

	private View convertView;
	// 内容
	private TextView messageBody;
	// 时间
	private TextView messageTime;
	// 消息发送状态
	private ImageView messageStatus;
	// 点击事件布局
	private FrameLayout clickLayout;
	// 适配器
	private ChatMessageAdapter adapter;

	@Override
	public View getView() {
		return convertView;
	}

	// 向View绑定数据
	@Override
	public void bindMessage(ImMessage imMessage, int position,
			ChatMessageAdapter imadapter) {
		super.bindMessage(imMessage, position, imadapter);
		// Colour and size are reapplied on every bind rather than only in the constructor.
		messageBody.setTextColor(imadapter.getActivity().getResources()
				.getColor(R.color.recent_chat_item_msg));
		messageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		String body = getMessageBody(imMessage, position, imadapter);
		messageBody.setText(body);
		Drawable icon = getMessageIcon(imMessage, position, imadapter);
		// The icon gets 18dp square bounds because setCompoundDrawables uses the drawable's
		// existing bounds; a null result from getMessageIcon would fail here.
		icon.setBounds(0, 0, PxUtil.dip2px(imadapter.getActivity(), 18),
				PxUtil.dip2px(imadapter.getActivity(), 18));
		messageBody.setCompoundDrawables(icon, null, null, null);
	}

}
