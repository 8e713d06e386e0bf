/*
 * Shows system messages as left-side chat bubbles, each with a fixed assistant icon, the creation
 * time and HTML content whose links can be tapped. Rows are recycled through a ViewHolder kept in
 * the view tag.
 */
package com.garterex.toafrica.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SystemUnreadListBean;

import java.util.List;

public class AmanboAssistantAdapter extends MyBaseAdapter {
	/**
	 * Overwritten on every getView, so it holds only the holder of the row bound last.
	 */
	private ViewHolder holder;
	private boolean hasNoData;


	public AmanboAssistantAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemUnreadListBean.DataList messageList = (SystemUnreadListBean.DataList) getItem(position);
		View view;

		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.chat_item_txt_left, null);
			holder = new ViewHolder();
			holder.senderIcon = (ImageView) view.findViewById(R.id.chat_item_txt_left_icon);
			holder.dateTimeView = (TextView) view.findViewById(R.id.chat_datetime);
			holder.messageBody = (TextView) view.findViewById(R.id.chat_item_txt_left_msgcount);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Visibility is forced on at every bind, so recycled rows always show the icon and time.
		holder.senderIcon.setVisibility(View.VISIBLE);
		holder.dateTimeView.setVisibility(View.VISIBLE);

		holder.senderIcon.setBackgroundResource(R.drawable.messenger_icon_assistant_nor);

		holder.dateTimeView.setText(messageList.getCreateTime());
		// The HTML content is turned into a Spanned, and LinkMovementMethod makes the links in it
		// respond to taps.
		Spanned span = Html.fromHtml(messageList.getContent());
		holder.messageBody.setText(span);
		holder.messageBody.setMovementMethod(LinkMovementMethod.getInstance());

		return view;
	}

	private static class ViewHolder {
		ImageView senderIcon;
		TextView dateTimeView;
		TextView messageBody;
	}


}
