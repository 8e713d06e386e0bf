/*
 * Shows one mailbox's messages, inbox or outbox, as fixed by the category given at construction.
 * Inbox rows mark unread mail with a dot and a bold sender name. Outbox rows show the recipient
 * without unread marks. Send times are shortened for display, and mail from today gets a "Today"
 * prefix.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

import java.util.List;

/**
 * @描述：邮箱联系人的 邮箱列表 适配器（收件箱/发件箱）
 * 
 */
public class MailContactBoxListAdapter extends MyBaseAdapter {
	/** 收件箱  */
	public static final int MAILBOX_INBOX = 0;
	
	/** 发件箱  */
	public static final int MAILBOX_OUTBOX = 1;
	
	/** 当前显示的是收件箱还是发件箱的标识  */
	private int category = MAILBOX_INBOX;
	
	/**
	 * Any category other than MAILBOX_INBOX is drawn as the outbox.
	 */
	public MailContactBoxListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> datas, int category) {
		super(layoutInflater, datas);
		
		this.category = category;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.mail_contact_box_list_item, null, false);
			
			holder.v_point = convertView.findViewById(R.id.v_mail_content_point_unread);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_mail_content_user_name);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_mail_subject);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_mail_content_date);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		MailContactBoxListItemBean itemBean = (MailContactBoxListItemBean) getItem(position);
		
		//显示数据
		if (category == MAILBOX_INBOX) {
			// An isRead of 0 means unread; any other value is treated as read.
			int isRead = itemBean.getIsRead();
			
			holder.v_point.setVisibility(isRead == 0 ? View.VISIBLE : View.INVISIBLE);//是否已读
			holder.tv_name.getPaint().setFakeBoldText((isRead == 0));//未读粗体显示
			holder.tv_name.setText(itemBean.getFromUserName());
		} else {
			// Both inbox marks are reset because a recycled row may come from an unread inbox
			// item.
			holder.v_point.setVisibility(View.INVISIBLE);
			holder.tv_name.getPaint().setFakeBoldText(false);
			holder.tv_name.setText(itemBean.getToUserName());
		}
		
		//日期处理
		String date = null;
		String nowDateString = DateUtils.getNowYearMonthDayString();
		String sendTime = itemBean.getSendTime();
		// sendTime must be non-null and contain a colon, and today's form also needs a space. For
		// a time ending in " 14:05:30", today gives "Today  14:05", keeping the leading space.
		// Other days keep everything before the last colon, dropping the seconds.
		if (sendTime.startsWith(nowDateString)) {
			date = "Today " + sendTime.substring(sendTime.indexOf(' '), sendTime.lastIndexOf(':'));
		} else {
			date = sendTime.substring(0, sendTime.lastIndexOf(':'));
		}
		holder.tv_date.setText(date);
		
		holder.tv_subject.setText(itemBean.getSubject());
		
		return convertView;
	}

	private class Holder {
		View v_point;
		TextView tv_name;
		TextView tv_subject;
		TextView tv_date;
	}
}
