/*
 * Binds each received quote bean to a recycled list row, caching the row's child views in an
 * ItemHolder stored as its tag. Each bind sets every text field, a status label chosen by numeric
 * code, and a 60 dp product image loaded through PicassoUtils.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public class BuyDemandQuoteReceivedListAdapter extends MyBaseAdapter{

	public BuyDemandQuoteReceivedListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}
	 @Override
	public View getView(int position, View view, ViewGroup parent) {
		 ItemHolder holder = null;
		// A null view means no recycled row exists, so the layout is inflated and its views are
		// looked up once.
		if (view == null) {
			holder = new ItemHolder();
			view = layoutInflater.inflate(R.layout.quote_received_list_item, null,false);
			
			holder.tv_date = (TextView)view.findViewById(R.id.tv_quote_date);
			holder.tv_fromName = (TextView)view.findViewById(R.id.tv_quote_from_name);
			
			holder.tv_productName = (TextView)view.findViewById(R.id.tv_quote_received_product_name);
			holder.iv_productIcon = (ImageView)view.findViewById(R.id.iv_quote_received_product_icon);
			
			holder.tv_shipTerms =(TextView)view.findViewById(R.id.tv_quote_received_ship_term);
			holder.tv_shipCurrency =(TextView)view.findViewById(R.id.tv_quote_received_price_currency);
			holder.tv_price = (TextView)view.findViewById(R.id.tv_quote_received_price);
			holder.tv_unitQuantity =(TextView)view.findViewById(R.id.tv_quote_received_price_unit);
			
			holder.tv_minOrder = (TextView)view.findViewById(R.id.tv_quote_received_min_order);
			holder.tv_minOrderQuantity =(TextView)view.findViewById(R.id.tv_quote_received_min_order_quantity);
			
			holder.tv_for = (TextView)view.findViewById(R.id.tv_quote_for);
			holder.iv_productIcon= (ImageView)view.findViewById(R.id.iv_quote_received_product_icon);
			
			holder.tv_status =(TextView)view.findViewById(R.id.tv_quote_status);
			
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		
		BuyDemandQuoteBuyerDataBean data = (BuyDemandQuoteBuyerDataBean) getItem(position);
		// This drops the last eight characters; for text like "yyyy-MM-dd HH:mm:ss" (19
		// characters) it keeps the first 11, the date plus its trailing space. A value shorter
		// than eight characters makes substring throw.
		holder.tv_date.setText(data.getUpdateTime().substring(0, data.getUpdateTime().length() - 8));
		holder.tv_fromName.setText(data.getUserName());//from
		
		holder.tv_productName.setText(data.getProductName());
		
		// Wraps the terms type in parentheses, e.g. a type "FOB" shows as "( FOB )".
		holder.tv_shipTerms.setText("( "+data.getShipTermsType()+" )");
		
		holder.tv_shipCurrency.setText(data.getShipTermsCurrencyUnit());
		
		holder.tv_unitQuantity.setText(data.getShipTermsQuantityUnit());
		
		// Concatenating with "" turns the value into text; a bare int passed to setText would be
		// read as a string resource id.
		holder.tv_price.setText(data.getShipTermsPrice()+"");
		
		holder.tv_minOrder.setText(data.getMinOrder()+"");
		
		holder.tv_minOrderQuantity.setText(data.getMinOrderUnit());
		
		holder.tv_for.setText(data.getBuyName());
		// Status 1 shows "Valid" and 2 shows "Invalid"; any other code clears the label so a
		// recycled row keeps no stale status.
		if(data.getStatus()==1){
			holder.tv_status.setText("Valid");	
		}else if(data.getStatus()==2){
			holder.tv_status.setText("Invalid");
		}else{
			holder.tv_status.setText("");
		}
		// The image is sized to 60 dp on each side, converted to pixels.
		int imageWidth = UIUtils.dip2px(60);
		int imageHeight = UIUtils.dip2px(60);
		PicassoUtils.setPicture(layoutInflater.getContext(), data.getCoverImg(),
				holder.iv_productIcon, imageWidth, imageHeight);// 商品图片
		return view;
	}
	private class ItemHolder{
		
		TextView tv_date;
		TextView tv_fromName;
		
		TextView tv_productName;
		ImageView iv_productIcon;
		
		TextView tv_shipTerms;
		TextView tv_shipCurrency;
		
		TextView tv_price;
		TextView tv_unitQuantity;
		
		TextView tv_minOrder;
		TextView tv_minOrderQuantity;
		
		TextView tv_for;
		TextView tv_status;
	}
	

}
