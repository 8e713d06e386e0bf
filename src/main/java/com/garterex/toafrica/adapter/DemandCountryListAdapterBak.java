/*
 * Country filter list with two fixed title rows at positions 0 and 2, with CountryBean rows at
 * position 1 and from 3 on. getItemViewType chooses the type by position alone, and getView
 * inflates and caches a different holder for each type. Title text is chosen by position, and
 * every country checkbox is drawn unchecked.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.List;

/**
 * Description: 需求市场国家列表适配器
 */

public class DemandCountryListAdapterBak extends MyBaseAdapter {

    /**
     * These values are also the indices ListView uses for recycling, so they must stay below
     * getViewTypeCount.
     */
    private static final int ITEM_TYPE_TITLE = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    public DemandCountryListAdapterBak(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    /**
     * 获取类别数
     */
    @Override
    public int getViewTypeCount() {
        // One more than the parent's count, so with the default single type this gives 2, covering
        // ITEM_TYPE_TITLE and ITEM_TYPE_CONTENT.
        return super.getViewTypeCount() + 1;
    }

    /**
     * 获取显示类型
     */
    @Override
    public int getItemViewType(int position) {
        // The positions are fixed: items at 0 and 2 are treated as titles whatever object they
        // hold, and title rows never read the list.
        if (position == 0 || position == 2) {
            return ITEM_TYPE_TITLE;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ItemHolder holder;
        switch (type) {
            case ITEM_TYPE_CONTENT:
                // Content positions must hold CountryBean items, or the cast throws
                // ClassCastException.
                CountryBean data = (CountryBean) getItem(position);
                if (convertView == null) {
                    holder = new ItemHolder();

                    convertView = layoutInflater.inflate(R.layout.buy_demand_filter_country_item, null, false);
                    holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_item_country_select);
                    holder.tv_country = (TextView) convertView.findViewById(R.id.tv_item_country_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }

                // Always unchecked; the bean's selected flag is not consulted.
                holder.cb_select.setChecked(false);
                holder.tv_country.setText(data.getRegionNameEn());
                break;
            case ITEM_TYPE_TITLE:
                TitleHolder titleHolder;
                if (convertView == null) {
                    titleHolder = new TitleHolder();
                    convertView = layoutInflater.inflate(R.layout.buy_demand_filter_title_item, null, false);
                    titleHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_from_title);
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleHolder) convertView.getTag();
                }
                // Position 0 gets the first heading, and any other title position, here only 2,
                // gets the second.
                if (position == 0) {
                    titleHolder.tv_title.setText("From China");
                } else {
                    titleHolder.tv_title.setText("From Africas");
                }
                break;

        }

        return convertView;
    }

    private class TitleHolder {
        TextView tv_title;
    }

    private class ItemHolder {
        CheckBox cb_select;
        TextView tv_country;
    }
}
