/*
 * Shows demand-market goods categories as rows with the English name and a tick on the row whose
 * id equals currentId. getView reuses rows through a Holder kept in the view tag and recomputes
 * the tick on every bind. setCurrentId does not refresh the list itself, so the caller needs
 * notifyDataSetChanged to repaint visible rows.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

/**
 * Description: 需求市场货物类别适配器
 */

public class DemandCategoryAdapter extends MyBaseAdapter {
    /**
     * Id of the selected category; a value that matches no item shows no tick at all.
     */
    private int currentId;

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public DemandCategoryAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, int currentId) {
        super(layoutInflater, listData);
        this.currentId = currentId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.buy_demand_category, null, false);
            holder.tv_categoryTitle = (TextView) convertView.findViewById(R.id.tv_category_title);
            holder.iv_categorySelected = (ImageView) convertView.findViewById(R.id.iv_category_selected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DemandCategoryBean data = (DemandCategoryBean) getItem(position);
        holder.tv_categoryTitle.setText(data.getCategoryNameEn());
        // Visibility is set explicitly on each bind, so a recycled row that had the tick loses it
        // when its new item is not selected.
        holder.iv_categorySelected.setVisibility(currentId == data.getId() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private class Holder {
        TextView tv_categoryTitle;
        ImageView iv_categorySelected;
    }
}
