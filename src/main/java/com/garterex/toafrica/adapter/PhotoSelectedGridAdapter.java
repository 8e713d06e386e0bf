/*
 * Shows the images chosen for a product listing. The last entry of mDatas acts as the add cell and
 * every earlier entry is a selected image with a delete button. Clicks go to
 * OnPhotoOptionListener: the last cell asks to add a photo, other cells ask to show the list from
 * their position. Delete removes the item from mDatas, notifies the listener, then refreshes the
 * grid. Tapping an image also hides the soft keyboard, using the window token of the view passed
 * in.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

/**
 * 发布商品已选图片适配器
 */
public class PhotoSelectedGridAdapter extends
		CommonAdapter<ImageBean> implements View.OnClickListener {

	/**
	 * Only its window token is used, to hide the soft keyboard.
	 */
	private View view;
	/**
	 * 图片操作监听
	 */
	private OnPhotoOptionListener optionListener;
	
	protected static final String TAG = "PhotoSelectedGridAdapter";

	public interface OnPhotoOptionListener {
		/**
		 * 添加
		 */
		void onAddPhotoOption();
		
		/**
		 * 展示
		 * @param selectedPhotos
		 * @param position
		 */
		void onShowPhotoOption(List<ImageBean> selectedPhotos, int position);
		
		/**
		 * 删除
		 * @param photo
		 */
		void onDeletePhotoOption(ImageBean photo);
	}

	public PhotoSelectedGridAdapter(Context context, View view, List<ImageBean> mDatas, OnPhotoOptionListener optionListener) {
		super(context, mDatas, R.layout.choose_photos_grid_view_small_item);
		this.view = view;
		this.optionListener = optionListener;
	}

	@Override
	public void convert(final CommonAdapterViewHolder helper, final ImageBean item) {
		final ImageButton mIbSelect = (ImageButton) helper.getView(R.id.ib_choose_photos_select);
		mIbSelect.setImageResource(R.drawable.release_del);

		// The last entry is the add cell, so its delete button is hidden. The else branch restores
		// the button for a recycled row that now shows a selected photo.
		if(helper.getPosition() == mDatas.size() -1){
			mIbSelect.setVisibility(View.GONE);
		}else{
			mIbSelect.setVisibility(View.VISIBLE);
		}

		mIbSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"item : " + item.toString());
				// Removal happens before the callback and the refresh, so the listener already
				// sees the shortened list.
				mDatas.remove(item);
				optionListener.onDeletePhotoOption(item);
				notifyDataSetChanged();
			}
		});
		
		
		((ImageView) helper.getView(R.id.id_item_image)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time from the holder rather than captured at bind,
				// so it follows the holder's latest reuse.
				int position = helper.getPosition();
				hideSoftInput();//点击图片 隐藏软键盘
				if (position == mDatas.size() - 1) {//最后一个条目
					if (optionListener != null)
						optionListener.onAddPhotoOption();
				} else {
					if (optionListener != null)
						optionListener.onShowPhotoOption(mDatas, position);
				}
			}
		});

		helper.setImageBitmap(R.id.id_item_image, item.getImage());
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}


}
