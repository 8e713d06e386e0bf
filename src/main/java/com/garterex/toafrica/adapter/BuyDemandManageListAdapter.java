/*
 * Shows each buy demand with its product name, its creation day and a status label whose text and
 * color come from the numeric status.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.BuyDemandManageListItemBean;

import java.util.List;

public class BuyDemandManageListAdapter extends MyBaseAdapter {
	
	public BuyDemandManageListAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			// Inflated with no parent and not attached; the list adds the row itself.
			convertView = layoutInflater.inflate(R.layout.buy_demand_manage_list_item, null, false);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_buy_demand_manage_item_title);
			holder.tv_date = (TextView)convertView.findViewById(R.id.tv_buy_demand_manage_date);
			holder.tv_statusDesc = (TextView)convertView.findViewById(R.id.tv_buy_demand_manage_status);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		BuyDemandManageListItemBean bbean = (BuyDemandManageListItemBean)getItem(position);
		holder.tv_title.setText(bbean.getProductName());
		String date = bbean.getCreateTime();
		// createTime must contain a space, and only the part before the first one is shown, e.g.
		// "a b" shows "a". With no space, indexOf gives -1 and substring throws.
		int index = date.indexOf(' ');
		holder.tv_date.setText(date.substring(0, index));
		
		String statusDesc = null;
		// The base_bg color and a null statusDesc stay for any status not listed below, such as 2
		// or 3.
		int color = FrameApplication.getInstance().getResources().getColor(R.color.base_bg);
		int status = bbean.getStatus();
		// Status -1 uses layout_view_bg_color and 1 uses green. 0, 4 and 5 share darker_gray and
		// differ only in text.
		switch(status){
		case -1:
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_approval);
			color = FrameApplication.getInstance().getResources().getColor(R.color.layout_view_bg_color);
			break;
		case 0:
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_not_approval);
			color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
			break;
		case 1:
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_quotation);
			color = FrameApplication.getInstance().getResources().getColor(R.color.green);
			break;
		case 4:
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_canceled);
			color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
			break;
		case 5:
			statusDesc = StringUtils.getResourceString(R.string.demand_manage_status_expired);
			color = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
			break;
		}
		// Text and color are set on every bind, so a recycled row never keeps the previous item's
		// status.
		holder.tv_statusDesc.setText(statusDesc);
		holder.tv_statusDesc.setTextColor(color);
		
		return convertView;
	}
	
	private class Holder{
		TextView tv_title;
		TextView tv_date;
		TextView tv_statusDesc;
	}

}
