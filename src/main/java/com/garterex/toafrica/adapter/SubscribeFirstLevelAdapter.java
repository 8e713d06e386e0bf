/*
 * Shows top-level demand categories as rows with an icon, an English name and a red count of
 * selected children, and highlights one chosen row. The caller sets the chosen position, and each
 * getView compares it with the row being bound. The highlight colour is resolved once from
 * resources when the adapter is built.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

public class SubscribeFirstLevelAdapter extends MyBaseAdapter {


    /**
     * -1 matches no row, since positions start at 0, so no row is highlighted until a position is
     * set.
     */
    private int selectedPosition = -1;
    int selectedColor;

    public SubscribeFirstLevelAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
        selectedColor = layoutInflater.getContext().getResources().getColor(R.color.divider_line_E4);
    }

    /**
     * This only stores the value; rows repaint with the new highlight the next time getView binds
     * them.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null){
            holder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.subscribe_first_level_item,null,false);
            holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_subscribe_container);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
            holder.tv_categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.tv_selectCoun = (TextView) convertView.findViewById(R.id.tv_category_sub_selected);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        DemandCategoryBean data;
        data = (DemandCategoryBean) getItem(position);

        holder.tv_categoryName.setText(data.getCategoryNameEn());

        //加载
        int width = UIUtils.dip2px(24);
        int height = UIUtils.dip2px(24);
        // The icon is requested at 24dp square, converted to pixels, with category_default passed
        // as the fallback drawable.
        PicassoUtils.setPicture(layoutInflater.getContext(), data.getPictureUrl(), holder.iv_icon, width, height, R.drawable.category_default);

        int selectedCount = data.getSelectedCount();
        // Both text and colour are set in each branch because a recycled row may still show an
        // earlier count; for example, a count of 3 shows a red "3", and a count of 0 shows empty,
        // transparent text.
        if (selectedCount>0){
            holder.tv_selectCoun.setText(selectedCount+"");
            holder.tv_selectCoun.setTextColor(Color.RED);
        } else {
            holder.tv_selectCoun.setText("");
            holder.tv_selectCoun.setTextColor(Color.TRANSPARENT);
        }

        // The background is set in both branches so a recycled row that was highlighted goes back
        // to white.
        if (selectedPosition==position){
            holder.rl_container.setBackgroundColor(selectedColor);
        } else {
            holder.rl_container.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    private class ItemHolder {
        RelativeLayout rl_container;
        ImageView iv_icon;
        TextView tv_categoryName;
        TextView tv_selectCoun;
    }
}
