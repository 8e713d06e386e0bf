/*
 * Lists file attachments by name, one row per FileAttachmentBean fetched through getItem. Rows are
 * inflated once and reused through a Holder stored as the tag, and only the name text is rebound
 * on each call.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.FileAttachmentBean;

import java.util.List;

public class FileAttachmentAdapter extends MyBaseAdapter {

	public FileAttachmentAdapter(LayoutInflater _layoutInflater,
			List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.attachment_item, null, false);
			// Setting the tag before filling the fields works because the tag holds a reference to
			// the same Holder object.
			convertView.setTag(holder);
			holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_attachment_icon);
			holder.tv_fileAttachment = (TextView) convertView.findViewById(R.id.tv_attachment_name);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// The cast requires every list element to be a FileAttachmentBean.
		FileAttachmentBean bean = (FileAttachmentBean) getItem(position);
		// Only the file name is rebound, so the icon and container keep what the layout defines
		// for every row.
		holder.tv_fileAttachment.setText(bean.getFileName());
		return convertView;
	}
	private class Holder {
		LinearLayout ll_container;
		ImageView iv_icon;
		TextView tv_fileAttachment;
	}

}
