/*
 * Binds product list items to rows showing a cover image, name and dollar price. getView fetches a
 * ProductsListBeen by position, inflates or reuses a row with its ViewHolder, and then rebinds all
 * three views.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductsListBeen;

import java.util.List;

public class GoodListAdapter extends MyBaseAdapter {

	/**
	 * The holder is a field, so it points at whichever row was bound last; getView reassigns it
	 * before each use.
	 */
	private ViewHolder holder;

	public GoodListAdapter(LayoutInflater _layoutInflater, List<? extends Object> _listData) {
		super(_layoutInflater, _listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductsListBeen itemData = (ProductsListBeen) getItem(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.good_list_item, null);
			holder = new ViewHolder();
			holder.iv_goodlist_pic = (ImageView) convertView.findViewById(R.id.iv_goodlist_pic);
			holder.tv_goodlist_name = (TextView) convertView
					.findViewById(R.id.tv_goodlist_name);
			holder.tv_goodlist_price1 = (TextView) convertView
					.findViewById(R.id.tv_goodlist_price1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置数据
		PicassoUtils.setPicture(layoutInflater.getContext(), itemData.getCoverUrl(), holder.iv_goodlist_pic, 150, 150);
		holder.tv_goodlist_name.setText(itemData.getGoodsName());

		String goodsPrice = itemData.getGoodsPrice();
		// A null price is shown as 0.0. The row then reads "$ 0.0" instead of the "$ null" that
		// string concatenation would produce.
		if (itemData.getGoodsPrice() == null) {
			goodsPrice = "0.0";
		}

		holder.tv_goodlist_price1.setText("$ " + goodsPrice);

		return convertView;
	}
	/**
	 * Static, so holders carry no reference to the adapter.
	 */
	private static class ViewHolder {
		ImageView iv_goodlist_pic;
		TextView tv_goodlist_name;
		TextView tv_goodlist_price1;
	}


}
