/*
 * Binds each order summary to a row showing supplier, status, currency-prefixed total, order code
 * and creation time, plus a one-row strip of the order's item images. getView reuses rows through
 * a ViewHolder stored as the view tag. For a "pending" order it also shows the first button, which
 * opens OrderCloseActivity with the order id. The item strip is a GridView given an
 * OrderProductsListGridAdapter and then resized by updateWidth, so all items sit side by side and
 * the strip widens with the item count.
 */
package com.garterex.toafrica.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.OrderCloseActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.List;

/**
 * @Description: 订单信息列表适配器
 */
public class OrderProductsListAdapter extends MyBaseAdapter {

	/**
	 * Points at the holder of the row being bound; it is reassigned on every getView call, so it
	 * is only meaningful within that call.
	 */
	private ViewHolder holder;

	
	public OrderProductsListAdapter(LayoutInflater inflater, List<? extends Object> listData) {
		super(inflater, listData);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every element of listData must be an OrderMGCommonBean, or this cast throws
		// ClassCastException.
		final OrderMGCommonBean orderGoodsBean = (OrderMGCommonBean) listData.get(position);
		
		if (convertView == null) {
			// inflate the layout
			convertView = layoutInflater.inflate(R.layout.order_products_list_item, null);
			// well set up the ViewHolder
			holder = new ViewHolder();
			holder.tv_opli_store = (TextView) convertView.findViewById(R.id.tv_opli_store);
			holder.tv_opli_status = (TextView) convertView.findViewById(R.id.tv_opli_status);
			holder.iv_opli_pic = (ImageView) convertView.findViewById(R.id.iv_opli_pic);
			holder.tv_opli_price = (TextView) convertView.findViewById(R.id.tv_opli_price);
			holder.tv_opli_no = (TextView) convertView.findViewById(R.id.tv_opli_no);
			holder.tv_opli_time = (TextView) convertView.findViewById(R.id.tv_opli_time);
			holder.tv_opli_spot = (TextView) convertView.findViewById(R.id.tv_opli_spot);
			holder.ll_opli_products = (LinearLayout) convertView.findViewById(R.id.ll_opli_products);
			holder.gv_uniline = (GridView) convertView.findViewById(R.id.gv_uniline);
			holder.bt_opli_1 = (Button) convertView.findViewById(R.id.bt_opli_1);
			holder.bt_opli_2 = (Button) convertView.findViewById(R.id.bt_opli_2);
			// store the holder with the view
			convertView.setTag(holder);
		} else {
			// we've just avoided calling findViewById() on treeList row
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_opli_store.setText(orderGoodsBean.getSupplierUserName());
		holder.tv_opli_status.setText(orderGoodsBean.getOrderStatus());
		// The currency symbol string resource is joined directly to the total with no space or
		// formatting, e.g. a symbol "$" and a total 12.5 give "$12.5".
		holder.tv_opli_price.setText(layoutInflater.getContext().getString(R.string.symbol_coin) + orderGoodsBean.getGoodsTotalAmount());
		holder.tv_opli_no.setText(orderGoodsBean.getOrderCode());
		holder.tv_opli_time.setText(orderGoodsBean.getCreateTime());
		// Only the exact status "pending" shows the first button; the else branch hides it again,
		// which matters because a recycled row may still show the button from an earlier pending
		// order.
		if ("pending".equals(orderGoodsBean.getOrderStatus())) {
			holder.bt_opli_1.setVisibility(View.VISIBLE);
			holder.bt_opli_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is read at click time from the bean captured for this position, so
					// the listener set on the latest bind decides which order is closed.
					int orderID = orderGoodsBean.getId();
					
					Bundle bundle = new Bundle();
					bundle.putInt("orderID",orderID);
					
					// The inflater's context both builds the intent and starts the activity; the
					// id travels in the extras under the key "orderID".
					Intent intent = new Intent(layoutInflater.getContext(),OrderCloseActivity.class);
					intent.putExtras(bundle);
					layoutInflater.getContext().startActivity(intent);
					
				}
			});
		} else {
			holder.bt_opli_1.setVisibility(View.GONE);
		}
		if ("pending".equals(orderGoodsBean.getOrderStatus()) 
				|| "cancel".equals(orderGoodsBean.getOrderStatus())
				|| "confirm".equals(orderGoodsBean.getOrderStatus())
				|| "prepare".equals(orderGoodsBean.getOrderStatus())
				|| "shiping".equals(orderGoodsBean.getOrderStatus())
				|| "received".equals(orderGoodsBean.getOrderStatus())
				|| "refund".equals(orderGoodsBean.getOrderStatus())
				|| "complete".equals(orderGoodsBean.getOrderStatus())) {
		}
		List<OrderMGOrderItemBean> orderItemBeanList = orderGoodsBean.getOrderItemList();
		// Only a non-empty item list sets the thumbnail and shows the product strip; a null or
		// empty list skips this block.
		if (orderItemBeanList != null && orderItemBeanList.size() > 0) {
			// The first item's image serves as the order thumbnail, loaded at 150 by 150 through
			// PicassoUtils.
			PicassoUtils.setPicture(layoutInflater.getContext(), orderItemBeanList.get(0).getGoodsImg(), holder.iv_opli_pic, 150, 150);
			holder.ll_opli_products.setVisibility(View.VISIBLE);
			
			for (int j = 0; j < orderItemBeanList.size(); j++) {
				OrderProductsListGridAdapter orderProductsListGridAdapter;
				orderProductsListGridAdapter = new OrderProductsListGridAdapter(layoutInflater, orderItemBeanList);
				holder.gv_uniline.setAdapter(orderProductsListGridAdapter);
				updateWidth(holder.gv_uniline);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		TextView tv_opli_store;
		TextView tv_opli_status;
		ImageView iv_opli_pic;
		TextView tv_opli_price;
		TextView tv_opli_no;
		TextView tv_opli_time;
		TextView tv_opli_spot;
		LinearLayout ll_opli_products;
		GridView gv_uniline;
		Button bt_opli_1;
		Button bt_opli_2;
	}
	
	
	/**
	 * 更新grid width
	 * @param gridView
	 */
	public void updateWidth(GridView gridView){
        // The item count comes from the grid's adapter, so an adapter must be set before this
        // call. Each cell is 100 wide with 20 of spacing, e.g. 3 items give a grid 360 wide with 3
        // columns.
        int childCount = gridView.getAdapter().getCount(); 
        int itemWidth = 100; //每个小格子的宽度
        int padding = 20; //每个小格子间隔20
        int itemAndpadding = itemWidth+padding;
        
        // Width and column sizes are raw pixels, not density-independent units.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemAndpadding*childCount,LinearLayout.LayoutParams.WRAP_CONTENT); 
        gridView.setLayoutParams(params); 
        gridView.setColumnWidth(itemWidth); 
        gridView.setHorizontalSpacing(padding); 
        // NO_STRETCH keeps columns at exactly 100 wide, and a column count equal to the item count
        // keeps every item on one row instead of wrapping.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(childCount); // 重要
    }

}
