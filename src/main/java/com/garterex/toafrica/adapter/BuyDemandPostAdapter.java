/*
 * Feeds a grid of demand photos where the final item is an add tile and every other item is a
 * photo with a delete button. Subclasses handle three events. The add tile calls
 * addDemandPostImage, and a photo tap calls onImageClicked with the list and position. A delete
 * removes the item from listData, refreshes the grid, then calls updateData with the old position
 * and the removed bean.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public abstract class BuyDemandPostAdapter extends MyBaseAdapter implements View.OnClickListener {
	
	private static final int VIEW_TYPE_ADD = 0;
	private static final int VIEW_TYPE_COMMON = 1;
	private static final String TAG = "BuyDemandPostAdapter";
	/**
	 * The same list object given to the constructor, cast to ImageBean, so removals here change
	 * the caller's list.
	 */
	private List<ImageBean> listData = null;
	
	public BuyDemandPostAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
		listData = (List<ImageBean>)list;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// the last item is the "add image" button
		if(getCount()>0 && position == getCount()-1){
			return VIEW_TYPE_ADD;
		}
		return VIEW_TYPE_COMMON;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int width = UIUtils.dip2px(100f);
		int height = UIUtils.dip2px(100f);
		if(getItemViewType(position) == VIEW_TYPE_ADD){
			AddImageHolder holder = null;
			// A recycled view built for the other type is dropped and inflated anew, because its
			// tag holds the wrong holder class.
			if(convertView == null || (convertView.getTag() instanceof CommonImageHolder)){
				holder = new AddImageHolder();
				convertView = layoutInflater.inflate(R.layout.buy_demand_post_grid_add_item, null);
				holder.iv_add = (ImageView)convertView.findViewById(R.id.iv_demand_post_item_add);
				convertView.setTag(holder);
			}else{
				holder = (AddImageHolder)convertView.getTag();
			}
			ImageBean itemData = (ImageBean)getItem(position);
			// On each bind, the add tile's bean gets the add icon, decoded at 100 dp square, and
			// flag 0.
			itemData.setImage(ImageLoader.getInstance().decodeSampledBitmapFromDrawable(UIUtils.getApplicationContext().getResources(), R.drawable.image_add, width, height));
			itemData.setFlag(0);
			holder.iv_add.setImageBitmap(itemData.getImage());
			holder.iv_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addDemandPostImage();
				}
			});
			holder.iv_add.setImageBitmap(itemData.getImage());
		}else if(getItemViewType(position) == VIEW_TYPE_COMMON){
			CommonImageHolder holder = null;
			if(convertView == null || (convertView.getTag() instanceof AddImageHolder)){
				holder = new CommonImageHolder();
				convertView = layoutInflater.inflate(R.layout.buy_demand_post_grid_photo_item, null);
				holder.iv_image = (ImageView)convertView.findViewById(R.id.iv_demand_post_item_image);
				holder.ib_delete = (ImageButton)convertView.findViewById(R.id.ib_demand_post_item_photos_delete);
				convertView.setTag(holder);
			}else{
				holder = (CommonImageHolder)convertView.getTag();
			}
			ImageBean itemData = (ImageBean)getItem(position);
			// The delete icon is decoded again on every photo row bind.
			Bitmap bitmap = ImageLoader.getInstance().decodeSampledBitmapFromDrawable(UIUtils.getApplicationContext().getResources(), R.drawable.release_del, width, height);
			holder.iv_image.setImageBitmap(itemData.getImage());
			holder.iv_image.setOnClickListener(this);
			// Position tags let onClick find the item. They are reset on every bind, so after a
			// removal and refresh they match the new order.
			holder.iv_image.setTag(position);
			
			holder.ib_delete.setImageBitmap(bitmap);
			holder.ib_delete.setOnClickListener(this);
			holder.ib_delete.setTag(position);
		}
		return convertView;
	}
	
	public abstract void addDemandPostImage();
	
	private class AddImageHolder{
		ImageView iv_add;
	}
	
	private class CommonImageHolder{
		ImageView iv_image;
		ImageButton ib_delete;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// Only photo rows carry this button, so the add tile cannot be removed here.
		case R.id.ib_demand_post_item_photos_delete:
			int position = (Integer)v.getTag();
			ImageBean deletedBean = listData.remove(position);
			// updateData runs after the item is gone from listData and the grid has been told to
			// redraw.
			notifyDataSetChanged();
			updateData(position, deletedBean);
			break;
		case R.id.iv_demand_post_item_image:
			position = (Integer)v.getTag();
			onImageClicked(listData, position);
			break;
		}
	}

	public abstract void updateData(int position, ImageBean deleted);

	public abstract void onImageClicked(List<ImageBean> listData, int position);
}
