/*
 * Adapts an order's items to the cells of the product strip, each cell showing the SKU name and
 * goods image. Data is held in an array: the list constructor copies the list into it, the array
 * constructor passes null to the base class, and getCount, getItem and getView all read the array
 * rather than the base list.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.List;

/**
 * @Description: 订单信息列表适配器
 */
public class OrderProductsListGridAdapter extends MyBaseAdapter {

	private ViewHolder holder;

	/**
	 * Source of every cell, indexed directly by grid position.
	 */
	private OrderMGOrderItemBean[] oggListBean;
	
	public OrderProductsListGridAdapter(LayoutInflater inflater, List<? extends Object> listData) {
		super(inflater, listData);
		// getCount/getItem/getView read the array, so fill it from the list
		this.oggListBean = listData == null ? null : listData.toArray(new OrderMGOrderItemBean[0]);
	}
	
	/**
	 * The base class receives null here, so the array alone supplies the data.
	 */
	public OrderProductsListGridAdapter(LayoutInflater inflater, OrderMGOrderItemBean[] oggListBean) {
		super(inflater, null);
		this.oggListBean = oggListBean;
	}

	@Override
	public int getCount() {
		return oggListBean.length;
	}

	@Override
	public Object getItem(int position) {
		return oggListBean[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position indexes the array directly, so it must be below oggListBean.length.
		final OrderMGOrderItemBean bean = oggListBean[position];
		if (convertView == null) {
			// inflate the layout
			convertView = layoutInflater.inflate(R.layout.order_products_list_grid_item, null);
			// well set up the ViewHolder
			holder = new ViewHolder();
			holder.tv_oplgi_name = (TextView) convertView.findViewById(R.id.tv_oplgi_name);
			holder.iv_oplgi_pic = (ImageView) convertView.findViewById(R.id.iv_oplgi_pic);
			// store the holder with the view
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_oplgi_name.setText(bean.getSkuName());
		// Each cell loads its image at 150 by 150, the same size used for the order thumbnail.
		PicassoUtils.setPicture(layoutInflater.getContext(), bean.getGoodsImg(), holder.iv_oplgi_pic, 150, 150);
		return convertView;
	}

	private class ViewHolder {
		TextView tv_oplgi_name;
		ImageView iv_oplgi_pic;
	}
}
