/*
 * Renders a popup list of category strings with a check mark on one chosen row and reports taps by
 * position. setCheckItem stores the chosen position, and getView shows the mark only on the row at
 * that position. Each row's click listener forwards its position to the listener given to
 * setOnButtonClickListener. setCheckItem does not refresh the list itself, so the mark moves only
 * when rows are next drawn.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class HomeFragmentPopupAdapter extends MyBaseAdapter{

	private ViewHolder holder;
	private OnButtonHomeFragmentClickListener onButtonHomeFragmentClickListener;
	/**
	 * Defaults to 0, so the first row shows the check mark until setCheckItem is called.
	 */
	private int checkItem;
	private static final String TAG = "HomeFragmentPopupAdapter";

	public HomeFragmentPopupAdapter(LayoutInflater _layoutInflater, List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}

	public void setCheckItem(int position){
	 checkItem = position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String productCategory = (String) getItem(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.homefragment_layout_popup_adapter,null);
			holder = new ViewHolder();
			holder.checkAdd = (ImageView) convertView.findViewById(R.id.popup_image_right);
			holder.productCategory = (TextView) convertView.findViewById(R.id.popup_textView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (checkItem==position) {
			holder.checkAdd.setVisibility(View.VISIBLE);
		}else{
			holder.checkAdd.setVisibility(View.GONE);
		}
		// A new listener is attached on every bind so a recycled row reports its current position,
		// not the one it was first built for. setOnButtonClickListener must be called before any
		// tap, since onClick calls the stored listener without a null check.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonHomeFragmentClickListener.onClick(position);
			}
		});
		holder.productCategory.setText(productCategory);
		return convertView;
	}

	private static class ViewHolder {
		ImageView checkAdd;
		TextView productCategory;
	}

	public interface OnButtonHomeFragmentClickListener {
		void onClick(int position);
	}

	public void setOnButtonClickListener(OnButtonHomeFragmentClickListener onButtonClickListener) {
		onButtonHomeFragmentClickListener = onButtonClickListener;
	}
}
