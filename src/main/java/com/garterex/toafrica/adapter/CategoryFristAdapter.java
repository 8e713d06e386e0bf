/*
 * Lists first-level demand categories by English name. The row at the index given to setPosition
 * gets the catogory_frist_bg colour, and every other row is painted white. getView reuses rows
 * through the ViewHolder tag and sets the background on every call, so a recycled row drops any
 * earlier highlight.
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
 * 一级分类列表适配器
 */
public class CategoryFristAdapter extends MyBaseAdapter {
    /**
     * Position of the highlighted row; -1 matches no row. setPosition only stores the index, so
     * the change appears when getView next runs for the rows.
     */
    private int index =-1;
	public CategoryFristAdapter(LayoutInflater layoutInflater,
			List<? extends Object> list) {
		super(layoutInflater, list);
	}
	public void setPosition(int index){
		this.index = index;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		DemandCategoryBean demandCategoryBean = (DemandCategoryBean) getItem(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.category_list_item1,
					null);
			viewHolder = new ViewHolder();
			viewHolder.categoryName = (TextView) convertView
					.findViewById(R.id.tv_category_name);
			viewHolder.fristCategoryLayout = (CardView) convertView
					.findViewById(R.id.ll_category_first);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.categoryName.setText(demandCategoryBean.getCategoryNameEn());
		if(index ==position){
			viewHolder.fristCategoryLayout.setBackgroundColor(UIUtils.getApplicationContext().getResources().getColor(R.color.catogory_frist_bg));
		}else{
			viewHolder.fristCategoryLayout.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView categoryName;
		CardView fristCategoryLayout;
	}
}
