/*
 * Lists quantity units as plain strings, one per row in a single text view, reusing rows through a
 * holder stored in the row tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class BuyDemandQuantityUnitAdapter extends MyBaseAdapter {
	
	public BuyDemandQuantityUnitAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			// Inflated without a parent and not attached; the list adds the row itself.
			convertView = layoutInflater.inflate(R.layout.buy_demand_post_quantity_unit_item, null, false);
			holder.tv_unit = (TextView)convertView.findViewById(R.id.tv_unit);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Items must be Strings; any other type fails this cast.
		String unit = (String)getItem(position);
		holder.tv_unit.setText(unit);
		return convertView;
	}
	
	private class Holder{
		TextView tv_unit;
	}

}
