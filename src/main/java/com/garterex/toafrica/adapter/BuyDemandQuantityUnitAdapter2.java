/*
 * Lists ShipTermsTypeBean items by item name, reusing the quantity unit row layout and its single
 * text view, with a holder kept in each row tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;

import java.util.List;

public class BuyDemandQuantityUnitAdapter2 extends MyBaseAdapter {
	
	public BuyDemandQuantityUnitAdapter2(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.buy_demand_post_quantity_unit_item, null, false);
			holder.tv_unit = (TextView)convertView.findViewById(R.id.tv_unit);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Items must be ShipTermsTypeBean. Each row shows getItemName, so a null name leaves the
		// row blank.
		ShipTermsTypeBean termsType = (ShipTermsTypeBean)getItem(position);
		holder.tv_unit.setText(termsType.getItemName());
		return convertView;
	}
	
	private class Holder{
		TextView tv_unit;
	}

}
