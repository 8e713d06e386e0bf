/*
 * Shows album photos in a grid where each photo has a selection toggle. Subclasses react to
 * selection changes and photo taps through two abstract callbacks. The selected flag lives on each
 * AlbumFileBean, so it survives view recycling, and getView restyles each cell from it. The static
 * helpers let callers restyle a holder without touching its bean.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumFileBean;

import java.io.File;
import java.util.List;

public abstract class AlbumPictureAdapter extends MyBaseAdapter {

	private static final String TAG = AlbumPictureAdapter.class.getSimpleName();

	public AlbumPictureAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
		View view;

		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.choose_photos_grid_item, null, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mIvItemPic = (ImageView) view.findViewById(R.id.id_item_image);
			mViewHolder.mIbItemSelector = (ImageButton) view.findViewById(R.id.ib_choose_photos_select);
			view.setTag(mViewHolder);
		} else {
			view = convertView;
			mViewHolder = (ViewHolder) view.getTag();
		}

		final AlbumFileBean itemBean = (AlbumFileBean) getItem(position);
		final ViewHolder viewHolder = mViewHolder;

		mViewHolder.mIbItemSelector.setImageResource(itemBean.isSelected() ? R.drawable.shopcart_sel : R.drawable.shopcart_unselall);
		// Resets the cell to the default image before the load starts, so a recycled cell does not
		// briefly show the previous photo.
		mViewHolder.mIvItemPic.setImageResource(R.drawable.image_default);

		// The measured size is only logged. The load below always uses a fixed 100dp square.
		ImageLoader.ImageSize imageViewWidth = ImageLoader.getImageViewWidth(mViewHolder.mIvItemPic);
		Log.d(TAG, itemBean.getAlbumFilePath() + " --- " + imageViewWidth.getWidth() + " : " + imageViewWidth.getHeight());

		PicassoUtils.setPicture(layoutInflater.getContext(), new File(itemBean.getAlbumFilePath()), mViewHolder.mIvItemPic,
				UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.image_default);

		// Applies the selected or unselected styling from the bean on every bind, overriding
		// whatever the recycled cell last showed.
		updateImageViewState(mViewHolder, itemBean.isSelected());
		mViewHolder.mIbItemSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips the bean's flag first, so the restyle and onSelectedOption both
				// receive the new state, together with the holder the listener captured.
				itemBean.setSelected(!itemBean.isSelected());
				updateImageViewState(viewHolder, itemBean.isSelected());
				onSelectedOption(position, itemBean.isSelected(), viewHolder);
			}
		});

		mViewHolder.mIvItemPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageClickedOption(position);
			}
		});

		return view;
	}

	/**
	 * When selected, the photo gets a translucent dark filter, #77000000, under the checked icon.
	 * When unselected, the filter is cleared. The static helpers below do the same.
	 */
	private void updateImageViewState(ViewHolder viewHolder, boolean isSelected) {
		if (!isSelected) {
			viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_unsel);
			viewHolder.mIvItemPic.setColorFilter(null);
		} else {
			viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_sel);
			viewHolder.mIvItemPic.setColorFilter(Color.parseColor("#77000000"));
		}
	}

	public abstract void onSelectedOption(int position, boolean isSelected, ViewHolder viewHolder);

	public abstract void onImageClickedOption(int position);

	/**
	 * Public so subclasses receive it in onSelectedOption and can pass it to the static styling
	 * helpers.
	 */
	public static class ViewHolder {
		public ImageView mIvItemPic;
		public ImageButton mIbItemSelector;
	}

	/**
	 * Changes only the view and leaves the bean alone, so a caller must keep the bean's selected
	 * flag in step itself.
	 */
	public static void setImageSelcted(ViewHolder viewHolder) {
		viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_sel);
		viewHolder.mIvItemPic.setColorFilter(Color.parseColor("#77000000"));
	}

	public static void setImageUnselected(ViewHolder viewHolder) {
		viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_unsel);
		viewHolder.mIvItemPic.setColorFilter(null);
	}
}
