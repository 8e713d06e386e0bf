/*
 * Feeds ChatEmoji entries into image cells and reuses recycled cells through a ViewHolder stored
 * in each view's tag. getView picks one of three looks for each entry. It shows the delete icon,
 * or a blank cell when the entry has no character text, or the emoji image with the entry attached
 * to the ImageView's tag so click code can read it back.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garterex.oa.im.improvider.ChatEmoji;
import com.garterex.rim.sdk.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ChatEmoji> data;
	/**
	 * Read once in the constructor, so later changes to the list's length do not change getCount.
	 */
	private int size = 0;

	public FaceAdapter(Context context, List<ChatEmoji> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		size = data.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEmoji em = data.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.faceImageView = (ImageView) convertView
					.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The delete-icon check comes before the text check, so the delete cell shows even though
		// its character may be empty.
		if (em.getId() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.faceImageView.setImageResource(em.getId());

		} else {
			if (TextUtils.isEmpty(em.getCharacter())) {
				convertView.setBackgroundDrawable(null);
				holder.faceImageView.setImageDrawable(null);
			} else {
				// The entry is set as the tag only on this path; delete and blank cells do not set
				// it.
				holder.faceImageView.setTag(em);
				holder.faceImageView.setImageResource(em.getId());
			}
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView faceImageView;

	}
}
