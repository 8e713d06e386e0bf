/*
 * An abstract adapter for the demand-market country filter, where each row is a checkbox and an
 * English country name bound from a CountryBean. Clicks go to onClick, which finds the row from
 * the checkbox tag and passes the new checked state to the subclass's onCountrySelected.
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

public abstract class DemandCountryListAdapter extends MyBaseAdapter implements View.OnClickListener {

    public DemandCountryListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.buy_demand_filter_country_item, null, false);
            convertView.setTag(holder);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_item_country_select);
            holder.tv_country = (TextView) convertView.findViewById(R.id.tv_item_country_name);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        CountryBean data = (CountryBean) getItem(position);
        // The checked state is read from the bean on every bind, and onClick does not write it
        // back, so unless the callback updates the bean a row scrolled back into view returns to
        // its old state.
        holder.cb_select.setChecked(data.isSelected());
        // The tag is set on each bind so a recycled checkbox points at its current row.
        holder.cb_select.setTag(position);
        holder.tv_country.setText(data.getRegionNameEn());
        holder.cb_select.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox) v;
        // Unboxes the Integer tag set in getView; index is the list position.
        int index = (int) cb.getTag();
        CountryBean data = (CountryBean) listData.get(index);
        onCountrySelected(v, cb.isChecked(), index);
    }

    /**
     * 勾选国家时的回调方法
     */
    public abstract void onCountrySelected(View v, boolean isChecked, int index);

    private class ItemHolder {
        CheckBox cb_select;
        TextView tv_country;
    }
}
