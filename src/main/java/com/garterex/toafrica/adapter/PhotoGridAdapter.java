/*
 * Shows a photo grid in which position 0 is a fixed tile drawn from a resource id, and every later
 * position shows a photo loaded from its url with a delete badge. Deleting or appending changes
 * listData, refreshes the grid, and then calls IGVWidth so the owner can resize the grid for the
 * new item count.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageViewUtils;
import com.garterex.toafrica.model.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends MyBaseAdapter {

	private ViewHolder holder;
	private IGVWidth iGVWidth;

	public PhotoGridAdapter(LayoutInflater inflater, List<? extends Object> listData) {
		super(inflater, listData);
	}

	public PhotoGridAdapter(LayoutInflater inflater, List<? extends Object> listData, IGVWidth iGVWidth) {
		super(inflater, listData);
		this.iGVWidth = iGVWidth;
	}
	
	/**
	 * 删除条目
	 * @param index
	 */
	@Override
	public void deleteItem(int index) {
		listData.remove(index);
		notifyDataSetChanged();
		// Runs after notifyDataSetChanged, so the owner's resize sees the new item count.
		iGVWidth.updateWidth();
	}
	
	/**
	 * 追加条目
	 * @param photoBean
	 */
	public void appendItem(PhotoBean photoBean) {
		((ArrayList<PhotoBean>)listData).add(photoBean);
		notifyDataSetChanged();
		iGVWidth.updateWidth();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoBean photoBean = (PhotoBean) listData.get(position);
		
		if (convertView == null) {
			//inflate the layout
			convertView = layoutInflater.inflate(R.layout.photo_item, null);
			//well set up the ViewHolder
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			//store the holder with the view
			convertView.setTag(holder);
		} else {
			//we've just avoided calling findViewById() on treeList row
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position 0 takes getPic as a drawable resource and hides the delete badge. Both branches
		// set the badge's visibility, so a recycled row never keeps the previous row's state.
		if (position != 0) {
			ImageViewUtils.setImageSrc(holder.iv_photo, photoBean.getUrl());
			holder.iv_del.setVisibility(View.VISIBLE);
			holder.iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured at bind time; after a delete, notifyDataSetChanged
					// rebinds the rows, so each listener gets its shifted position.
					deleteItem(position);
				}
			});
		} else {
			holder.iv_photo.setImageResource(photoBean.getPic());
			holder.iv_del.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		ImageView iv_photo;
		ImageView iv_del;
	}

	
	/**
	 * Implemented by the owner to recompute the grid width whenever the item count changes.
	 */
	public interface IGVWidth {
		public void updateWidth();
	}
}
