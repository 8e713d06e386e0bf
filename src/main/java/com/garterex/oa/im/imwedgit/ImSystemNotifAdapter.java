/*
 * Shows system notification messages in the recent-chat row layout. For each message it loads the
 * stored blob in getView to choose the icon, title, text and unread marker. Category values 3, 2
 * and 4 get registration, broadcast and comment layouts. Other values leave the row's views
 * untouched, so a recycled row keeps the previous item's content. Any failure while loading or
 * binding is printed, and the row is returned with whatever it already held.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class ImSystemNotifAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<ImMessage> mData;

	public ImSystemNotifAdapter(Context context, ArrayList<ImMessage> mData) {
		mInflater = LayoutInflater.from(context);
		this.mData = mData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ImMessage data = mData.get(position);

		RecentViewHold tag = null;

		if (convertView == null) {
			tag = new RecentViewHold();
			convertView = mInflater.inflate(R.layout.recent_listview_item, null);
			tag.recName = (TextView) convertView.findViewById(R.id.adapter_recent_item_recent_list_item_name);
			tag.recMsg = (TextView) convertView.findViewById(R.id.adapter_recent_item_recent_list_item_msg);
			tag.recUnReadC = (TextView) convertView.findViewById(R.id.adapter_recent_item_unreadmsg);
			tag.recTime = (TextView) convertView.findViewById(R.id.adapter_recent_item_recent_list_item_time);
			tag.revIcon = (ImageView) convertView.findViewById(R.id.adapter_recent_item_icon);
			tag.recMsgReceipt = (ImageView) convertView.findViewById(R.id.recent_chat_recepit);
			convertView.setTag(tag);
		} else {
			tag = (RecentViewHold) convertView.getTag();
		}

		try {

			// The blob is looked up by message id on every bind, including when rows scroll back
			// into view.
			MessageBlob messageBlob = MessageBlob.getMessageBlob(context, data.getMsgId());

			Message msg = messageBlob.getMsgBlob();

			// 属性 100 为消息类别，110 为已读标记
			switch (msg.getShortAttribute(100)) {
			/**
			 * 注册用户消息
			 */
			case 3:
				tag.revIcon.setImageResource(R.drawable.notice);
				// The receipt icon is hidden in each of the three handled categories.
				tag.recMsgReceipt.setVisibility(View.GONE);
				// A null time skips setText, so the time view keeps its earlier text, possibly
				// from a recycled row.
				if (data.getMsgTime() != null) {
					tag.recTime.setText(DateUtil.getRecentChatTime(data.getMsgTime().getTime()));
				}
				int rmsgReadFlag = msg.getIntAttribute(110);
				// A read flag of 0 shows the unread marker and 1 hides it; any other value leaves
				// its visibility as it was.
				if (rmsgReadFlag == 0) {
					tag.recUnReadC.setVisibility(View.VISIBLE);
				} else if (rmsgReadFlag == 1) {
					tag.recUnReadC.setVisibility(View.GONE);
				}
				// Registration notices always use the same title string resource.
				tag.recName.setText(context.getResources().getString(R.string.register_user));
				tag.recMsg.setText(data.getMsgBody());
				break;
			/**
			 * 广播通知消息
			 */
			case 2:
				tag.revIcon.setImageResource(R.drawable.notice);
				tag.recMsgReceipt.setVisibility(View.GONE);
				if (data.getMsgTime() != null) {
					tag.recTime.setText(DateUtil.getRecentChatTime(data.getMsgTime().getTime()));
				}
				int msgNewFlag = msg.getIntAttribute(110);
				if (msgNewFlag == 0) {
					tag.recUnReadC.setVisibility(View.VISIBLE);
				} else if (msgNewFlag == 1) {
					tag.recUnReadC.setVisibility(View.GONE);
				}
				// Broadcast notices take their title from string attribute 3 of the blob.
				tag.recName.setText(msg.getStringAttribute(3));
				tag.recMsg.setText(data.getMsgBody());
				break;
			/**
			 * 评论消息
			 */
			case 4:
				tag.revIcon.setImageResource(R.drawable.box_comment);
				tag.recMsgReceipt.setVisibility(View.GONE);
				if (data.getMsgTime() != null) {
					tag.recTime.setText(DateUtil.getRecentChatTime(data.getMsgTime().getTime()));
				}
				int isNewMsg = msg.getIntAttribute(110);
				if (isNewMsg == 0) {
					tag.recUnReadC.setVisibility(View.VISIBLE);
				} else if (isNewMsg == 1) {
					tag.recUnReadC.setVisibility(View.GONE);
				}

				// Comment notices swap roles: the blob's message body becomes the title and string
				// attribute 1 the preview. The other two categories show the stored message body
				// as the preview.
				tag.recName.setText(msg.getMessageBody());
				tag.recMsg.setText(msg.getStringAttribute(1));
				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Cached in the row's tag, so findViewById runs once per inflated row rather than on each
	 * bind.
	 */
	static class RecentViewHold {
		TextView recName;
		TextView recMsg;
		TextView recUnReadC;
		TextView recTime;
		ImageView revIcon;
		ImageView recMsgReceipt;
	}

}
