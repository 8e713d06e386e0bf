/*
 * Shows third-level categories as a list of English category names. getView reuses a row's
 * ViewHolder through the view tag and sets the text from the bean at that position.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

/**
 * 三级分类列表的适配器
 */
public class ThridCategoryAdapter extends MyBaseAdapter {

	public ThridCategoryAdapter(LayoutInflater layoutInflater, List<?> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		DemandCategoryBean pruductBeen = (DemandCategoryBean)listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so layout parameters from the row XML's root are not
			// applied.
			convertView = layoutInflater.inflate(R.layout.category_list_item3, null);
			holder.thridCategoryTextView = (TextView) convertView.findViewById(R.id.tv_category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.thridCategoryTextView.setText(pruductBeen.getCategoryNameEn());
		return convertView;
	}

	private class ViewHolder {
		TextView thridCategoryTextView;
	}

}
