/*
 * Renders album folders as rows showing the folder name, the picture count in parentheses and a
 * cover image. Rows are recycled through a ViewHolder kept in the view tag, and row taps go to an
 * OnOperationListener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumDirBean;

import java.io.File;
import java.util.List;

public class AlbumListAdapter extends MyBaseAdapter {

	/**
	 * May be null, in which case row taps are ignored.
	 */
	private OnOperationListener listener;

	public AlbumListAdapter(LayoutInflater inflater, List<? extends Object> list, OnOperationListener listener) {
		super(inflater, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int imageViewSize = UIUtils.dip2px(100);
		ViewHolder viewHolder = null;
		View view = null;

		// Inflates a new row only when there is no recycled view, then caches its child views in
		// the tag.
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.album_sub_list_item, null, false);
			viewHolder = new ViewHolder();
			viewHolder.mLlContainer = (LinearLayout) view.findViewById(R.id.ll_album_container);
			viewHolder.mIvCover = (ImageView) view.findViewById(R.id.iv_album_cover);
			viewHolder.mTvTitle = (TextView) view.findViewById(R.id.tv_album_title);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		final AlbumDirBean albumDirBean = (AlbumDirBean) getItem(position);

		viewHolder.mTvTitle.setText(albumDirBean.getAlbumDirName() + "    (" + albumDirBean.getPicTotalNum() + ")");
		// The listener is set again on every bind, so a recycled row reports the current position
		// and bean, not the ones it was first made for.
		viewHolder.mLlContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClicked(position, albumDirBean);
				}
			}
		});

		// With no first-picture path the default drawable is shown. Otherwise the file loads at
		// 100dp square with the default image as placeholder.
		if (albumDirBean.getFirstPicPath() == null) {
			viewHolder.mIvCover.setImageResource(R.drawable.image_default);
		} else {
			PicassoUtils.setPicture(layoutInflater.getContext(), new File(albumDirBean.getFirstPicPath()), viewHolder.mIvCover,
					imageViewSize, imageViewSize, R.drawable.image_default);
		}

		return view;
	}

	public interface OnOperationListener {
		void onItemClicked(int position, AlbumDirBean albumDirBean);
	}

	private class ViewHolder {
		TextView mTvTitle;
		ImageView mIvCover;
		LinearLayout mLlContainer;
	}
}
