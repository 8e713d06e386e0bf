/*
 * Renders a shared-link chat row. The constructor inflates one share layout and caches its child
 * views, and bindMessage fills them in for each message. Binding first lets the base class decide
 * the date header. Subclasses then decide, through isShowSender, getSenderName and getSenderIcon,
 * whether and how the sender appears. The content line and thumbnail come from the raw protocol
 * message fetched through MessageService, and a tap on the row reaches ShareMsgClickImpl in the
 * base class through the message stored as the layout's tag.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.rim.sdk.R;

/**
 * 聊天记录 第三方分享链接
 */
public abstract class AbstractLinkMessageViewHandler extends
		AbstractMessageViewHandler {
	private ImageView thumbnail;
	private TextView subject;
	private TextView senderName;

	private TextView content;
	private TextView messageTime;
	private ImageView senderIcon;
	private RelativeLayout clickLayout;

	private ChatMessageAdapter adapter;

	private View convertView;

	public AbstractLinkMessageViewHandler(ChatMessageAdapter adapter) {
		this.adapter = adapter;
		// Inflated once with a null parent, and getView returns this same view every time, so each
		// bind must overwrite or hide everything the previous bind set.
		convertView = adapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_share_left, null);
		// dateTimeView is a base-class field and has to be found here, before any bind, because
		// computeChatDateAndWeek shows, hides or fills it.
		dateTimeView = (TextView) convertView
				.findViewById(R.id.chat_datetime);
		senderName = (TextView) convertView
				.findViewById(R.id.chat_item_share_left_name);
		subject = (TextView) convertView
				.findViewById(R.id.chat_item_share_left_subjectt);
		content = (TextView) convertView
				.findViewById(R.id.chat_item_share_left_coutent);
		thumbnail = (ImageView) convertView
				.findViewById(R.id.chat_item_share_left_thumbnail);
		messageTime = (TextView) convertView
				.findViewById(R.id.chat_item_share_left_time);
		senderIcon = (ImageView) convertView
				.findViewById(R.id.chat_item_share_left_icon);
		clickLayout = (RelativeLayout) convertView
				.findViewById(R.id.chat_item_share_left_clicklayout);

	}

	@Override
	public void bindMessage(ImMessage message, int position,
			ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		if (isShowSender()) {
			senderName.setVisibility(View.VISIBLE);
			senderIcon.setVisibility(View.VISIBLE);
			// The tag is what ChatIconClickImpl reads back to find the sender when the icon is
			// tapped.
			senderIcon.setTag(message);
			senderIcon.setOnClickListener(new ChatIconClickImpl());
			String sender = getSenderName(message, position, adapter);
			senderName.setText(sender != null ? sender : "");
			getSenderIcon(message, position, adapter, senderIcon);
		} else {
			senderName.setVisibility(View.GONE);
			senderIcon.setVisibility(View.GONE);
		}
		subject.setText(message.getMsgBody());
		messageTime.setVisibility(View.VISIBLE);
		messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
		MessageService mesSerice = MessageService.newMessageService(adapter
				.getActivity().getApplicationContext());
		Message msg = mesSerice.getRawMessage(message.getMsgId());
		// Null when the raw message cannot be found, which hides the content line below.
		String str = msg != null ? msg.getStringAttribute(256) : null;
		if (!TextUtils.isEmpty(str)) {
			content.setVisibility(View.VISIBLE);
			if (str.contains("http://")) {
				str = str.substring(0, str.indexOf("http://"));
				content.setText(str + "http://……");
			} else {
				content.setText(str);
			}
		} else {
			// Cleared as well as hidden, since this view keeps the text of whatever message was
			// bound before.
			content.setText("");
			content.setVisibility(View.GONE);
		}

		byte[] thumbnailData = msg != null ? msg.getByteArrayAttribute(257) : null;
		Bitmap bp = null;
		if (thumbnailData != null) {
			// decodeByteArray returns null for bytes it cannot decode, and that case hides the
			// thumbnail just like missing data does.
			bp = BitmapFactory.decodeByteArray(thumbnailData, 0,
					thumbnailData.length);
			if (bp != null) {
				bp = BitmapCache.cutTopBitMap(bp);
			}
		}
		if (bp != null) {
			thumbnail.setVisibility(View.VISIBLE);
			thumbnail.setBackgroundDrawable(new BitmapDrawable(bp));
		} else {
			thumbnail.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind, and the click handler reads the message from
		// this tag rather than from a field.
		clickLayout.setTag(message);
		clickLayout.setOnClickListener(new ShareMsgClickImpl());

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
