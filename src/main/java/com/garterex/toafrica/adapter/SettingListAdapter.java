/*
 * Shows each SettingBean as a single title row, recycling rows through a ViewHolder kept as the
 * view tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SettingBean;

import java.util.List;

/**
 * setting的适配器
 * 
 */
public class SettingListAdapter extends MyBaseAdapter {

	/**
	 * Because it is a field, it only ever refers to the holder of the row bound most recently.
	 * getView reassigns it before each use.
	 */
	private ViewHolder holder;

	public SettingListAdapter(LayoutInflater inflater,
			List<? extends Object> listData) {
		super(inflater, listData);
	}

	private class ViewHolder {
		TextView tv_setting_item_title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items must be SettingBean instances, since any other type fails this cast.
		SettingBean settingBean = (SettingBean) listData.get(position);
		View view = convertView;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.setting_list_item, null);
			holder = new ViewHolder();
			holder.tv_setting_item_title = (TextView) view
					.findViewById(R.id.tv_setting_item_title);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_setting_item_title.setText(settingBean.getTitle());
		return view;
	}
}
