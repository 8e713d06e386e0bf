/*
 * Renders a received text message as a left-aligned chat row whose sender section, body text and
 * leading icon come from subclass hooks. The constructor inflates chat_item_txt_left once and
 * caches its child views. getView hands out that same view, and bindMessage refills it for each
 * message. bindMessage first runs the superclass binding, then shows or hides the sender name and
 * icon according to isShowSender, then restyles the body and attaches the subclass icon at its
 * left. The static getBody builds a body string with the message's HH:mm time appended.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

public abstract class AbstractExtendReceivedTextMessageViewHandler extends
		AbstractMessageViewHandler {
	/**
	 * 返回自定义处理是否显示发送者名称
	 */
	protected abstract boolean isShowSender();

	/**
	 * 返回自定义的发送者名称
	 */
	protected abstract String getSenderName(ImMessage message, int position,
			ChatMessageAdapter adapter);

	/**
	 * 设置自定义发送者图像
	 */
	protected abstract void getSenderIcon(ImMessage message, int position,
			ChatMessageAdapter adapter, ImageView iconView);

	/**
	 * 返回自定义的消息内容
	 */
	protected abstract String getMessageBody(ImMessage message, int position,
			ChatMessageAdapter adapter);

	/**
	 * 返回自定义的消息图标
	 */
	protected abstract Drawable getMessageIcon(ImMessage message, int position,
			ChatMessageAdapter adapter);

	// 获取内容格式日期
	public static String getBody(ImMessage msg, int position,
			ChatMessageAdapter imadapter) {
		// With body "hello" and a 09:05 time this yields "  hello   09:05", with two leading
		// spaces and three before the time; position and adapter are not read.
		return "  " + msg.getMsgBody() + "   "
				+ DateUtil.dateToString(msg.getMsgTime(), "HH:mm");
	}

	public AbstractExtendReceivedTextMessageViewHandler(
			ChatMessageAdapter imadapter) {
		this.adapter = imadapter;
		// Inflated with a null parent, so the row is attached to nothing here and is only handed
		// out through getView.
		convertView = imadapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_txt_left, null);
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		senderName = (TextView) convertView
				.findViewById(R.id.chat_item_txt_left_name);
		messageBody = (TextView) convertView
				.findViewById(R.id.chat_item_txt_left_msgcount);
		// 时间显示
		messageTime = (TextView) convertView
				.findViewById(R.id.chat_item_txt_left_time);
		// 发送者图标
		senderIcon = (ImageView) convertView
				.findViewById(R.id.chat_item_txt_left_icon);
		// 点击事件
		clickLayout = (RelativeLayout) convertView
				.findViewById(R.id.chat_item_txt_left_clicklayout);
	}

	private View convertView;

	private ImageView senderIcon;
	private TextView senderName;
	private TextView messageBody;
	private TextView messageTime;
	private RelativeLayout clickLayout;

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

		// Visibility is set in both branches, so each bind decides it afresh. On the shown branch
		// the message is kept as the icon's tag and a new IconClickImpl is attached on every bind.
		if (isShowSender()) {
			senderIcon.setVisibility(View.VISIBLE);
			senderIcon.setTag(imMessage);
			senderIcon.setOnClickListener(new IconClickImpl());
			senderName.setVisibility(View.VISIBLE);
			String senderNameString = getSenderName(imMessage, position,
					imadapter);
			// A null name is shown as an empty string.
			senderName.setText(senderNameString == null ? "" : senderNameString);
			getSenderIcon(imMessage, position, imadapter, senderIcon);
		} else {
			senderIcon.setVisibility(View.GONE);
			senderName.setVisibility(View.GONE);
		}

		// Colour and the 13sp size are reapplied on every bind, not only once in the constructor.
		messageBody.setTextColor(imadapter.getActivity().getResources()
				.getColor(R.color.recent_chat_item_msg));
		messageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

		
		
		String body = getMessageBody(imMessage, position, imadapter);
		messageBody.setText(body);
		Drawable icon = getMessageIcon(imMessage, position, imadapter);
		// setCompoundDrawables draws the drawable at the bounds it already has, so they are set to
		// an 18dp square first; getMessageIcon must therefore return a non-null drawable.
		icon.setBounds(0, 0, PxUtil.dip2px(imadapter.getActivity(), 18),
				PxUtil.dip2px(imadapter.getActivity(), 18));
		messageBody.setCompoundDrawables(icon, null, null, null);

	}

}
