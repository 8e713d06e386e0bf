/*
 * Fills grid cells, each with a name and a drawable resource taken from a
 * BuyLifeAssistantiGridBean, reusing recycled cells through a ViewHolder tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.BuyLifeAssistantiGridBean;

import java.util.List;

public class BuyLifeAssistantGridAdapter extends MyBaseAdapter {

	public BuyLifeAssistantGridAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	/**
	 * Shared field that each getView call overwrites before use, so it holds no state across
	 * cells.
	 */
	private ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyLifeAssistantiGridBean entity = (BuyLifeAssistantiGridBean) getItem(position);
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.buy_life_assistant_grid_item, null);
			holder = new ViewHolder();
			holder.iv_bla_pic = (ImageView) convertView.findViewById(R.id.iv_bla_pic);
			holder.tv_bla_name = (TextView) convertView.findViewById(R.id.tv_bla_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_bla_name.setText(entity.getName());
		// getPic is used as a drawable resource id.
		holder.iv_bla_pic.setImageResource(entity.getPic());
		return convertView;
	}

	public static class ViewHolder {
		ImageView iv_bla_pic;
		TextView tv_bla_name;
	}
}
