/*
 * Lists second-level demand categories by English name. The row at the index passed to setPosition
 * gets white text on catogory_second_bg, and other rows get black text on catogory_frist_bg. Both
 * colours are set on every getView call, so a reused row never keeps another row's selected look.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

/**
 * 二级分类列表适配器
 */
public class CategorySecondAdapter extends MyBaseAdapter {
    /**
     * -1 selects no row until setPosition is called; setPosition only stores the index, so the
     * list shows the new choice once its rows are drawn again.
     */
    private int index = -1;
	public CategorySecondAdapter(LayoutInflater layoutInflater,
			List<? extends Object> list) {
		super(layoutInflater, list);
	}
	
	public void setPosition(int index){
		this.index = index;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Items are read straight from MyBaseAdapter's listData; each must be a
		// DemandCategoryBean, and position must lie within the list.
		DemandCategoryBean demandCategoryBean = (DemandCategoryBean) listData
				.get(position);
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.category_list_item2,
					null);
			viewHolder.secondCategoryTextView = (TextView) convertView
					.findViewById(R.id.tv_category_name);
			viewHolder.secondCategoryLinearLayout = (CardView) convertView
					.findViewById(R.id.ll_category_second);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(index==position){
			viewHolder.secondCategoryTextView.setTextColor(Color.WHITE);
			viewHolder.secondCategoryLinearLayout.setBackgroundColor(UIUtils.getApplicationContext().getResources().getColor(R.color.catogory_second_bg));
		}else{
			viewHolder.secondCategoryTextView.setTextColor(Color.BLACK);
			viewHolder.secondCategoryLinearLayout.setBackgroundColor(UIUtils.getApplicationContext().getResources().getColor(R.color.catogory_frist_bg));
		}
		viewHolder.secondCategoryTextView.setText(demandCategoryBean.getCategoryNameEn());
		return convertView;
	}

	private class ViewHolder {
		TextView secondCategoryTextView;
		CardView secondCategoryLinearLayout;
	}

}
