/*
 * Lists contact message options by name, each with a check box. A click on any box goes to the
 * subclass through onItemSelected, which receives the box itself.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;

import java.util.List;

public abstract class BuyDemandContactAdapter extends MyBaseAdapter implements View.OnClickListener {
	
	public BuyDemandContactAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.buy_demand_contact_buyer_message_item, null);
			// The tag is set before the holder fields are filled, but it holds the same object, so
			// the tag still sees them.
			convertView.setTag(holder);
			holder.cb_selected = (CheckBox)convertView.findViewById(R.id.buy_demand_contact_message_selected);
			holder.tv_message = (TextView)convertView.findViewById(R.id.tv_buy_demand_contact_message_name);
		}else{
			holder = (Holder)convertView.getTag();
		}
		BuyDemandContactMessageBean bbean = (BuyDemandContactMessageBean)getItem(position);
		String name = bbean.getItemName();
		holder.tv_message.setText(name);
		// The adapter is the single listener for every box; onClick only forwards.
		holder.cb_selected.setOnClickListener(this);
		// The position stored on the box lets the subclass find the clicked item through getTag.
		holder.cb_selected.setTag(position);
		return convertView;
	}
	
	private class Holder{
		CheckBox cb_selected;
		TextView tv_message;
	}

	@Override
	public void onClick(View v) {
		onItemSelected(v);
		
	}

	public abstract void onItemSelected(View checkBox);
}
