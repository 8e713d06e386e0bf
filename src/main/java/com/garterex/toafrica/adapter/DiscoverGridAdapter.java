/*
 * Grid of discover-page light apps in which the last two items are fixed entries drawn with a
 * different holder. getItemViewType sorts positions by their distance from the end of listData.
 * getView inflates the same layout for both types but caches ViewHolder1 or ViewHolder2 in the
 * tag. The shared isDeleteStatus flag toggles the minus icon on ordinary items, and
 * setDeleteStatus and deleteItem both refresh the grid after changing state.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DiscoverBean;

import java.util.List;

/**
 * Description: 发现页 轻应用展示 适配器
 */

public class DiscoverGridAdapter extends MyBaseAdapter {

    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private boolean isDeleteStatus;//是否处于删除状态
    /**
     * Reassigned on every getView call, so these fields refer only to the row being bound at that
     * moment.
     */
    ViewHolder1 holder1;
    ViewHolder2 holder2;

    /**
     * 设置是否处于删除状态
     */
    @Override
    public void setDeleteStatus(boolean isDeleteStatus) {
        this.isDeleteStatus = isDeleteStatus;
        notifyDataSetChanged();
    }

    /**
     * 删除position处Item
     */
    @Override
    public void deleteItem(int position) {
        // Removal shifts later items down; because the type test counts from the end, the last two
        // positions are always the TYPE2 ones.
        listData.remove(position);
        notifyDataSetChanged();
    }

    public DiscoverGridAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    /**
     * 每调用一次getView()也调用该方法
     * type1表示普通的轻应用项
     * type2表示列表末尾两个固定显示的项
     */
    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 3 and 4 are TYPE2 and 0 to 2 are TYPE1; with 2 or fewer items,
        // every position is TYPE2.
        if (position != listData.size() - 2 && position != listData.size() - 1) {
            return TYPE1;
        } else {
            return TYPE2;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiscoverBean bean = (DiscoverBean) getItem(position);
        int viewItemType = getItemViewType(position);
        // ListView recycling hands back a view of the same type, so the tag cast in the else
        // branch matches the holder created here.
        if (convertView == null) {
            switch (viewItemType) {
                case TYPE1:
                    convertView = layoutInflater.inflate(R.layout.discover_grid_item, null);
                    holder1 = new ViewHolder1();
                    holder1.iv_discover_pic = (ImageView) convertView.findViewById(R.id.iv_discover_pic);
                    holder1.iv_discover_minus = (ImageView) convertView.findViewById(R.id.iv_discover_minus);
                    holder1.tv_discover_name = (TextView) convertView.findViewById(R.id.tv_discover_name);
                    convertView.setTag(holder1);
                    break;
                case TYPE2:
                    convertView = layoutInflater.inflate(R.layout.discover_grid_item, null);
                    holder2 = new ViewHolder2();
                    holder2.iv_discover_pic = (ImageView) convertView.findViewById(R.id.iv_discover_pic);
                    holder2.tv_discover_name = (TextView) convertView.findViewById(R.id.tv_discover_name);
                    convertView.setTag(holder2);
                    break;
            }

        } else {
            switch (viewItemType) {
                case TYPE1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }

        switch (viewItemType) {
            case TYPE1:
                // INVISIBLE rather than GONE keeps the icon's space, so cells keep one size
                // whether or not delete mode is on.
                holder1.iv_discover_minus.setVisibility(isDeleteStatus ? View.VISIBLE : View.INVISIBLE);
                holder1.tv_discover_name.setText(bean.getLightAppName());
                break;
            case TYPE2:
                // For fixed entries the logo field holds a drawable resource id as text; a
                // non-numeric value makes parseInt throw NumberFormatException.
                holder2.iv_discover_pic.setImageResource(Integer.parseInt(bean.getLightAppLogo()));
                holder2.tv_discover_name.setText(bean.getLightAppName());
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    public static class ViewHolder1 {
        ImageView iv_discover_pic;
        ImageView iv_discover_minus;
        TextView tv_discover_name;
    }

    public static class ViewHolder2 {
        ImageView iv_discover_pic;
        TextView tv_discover_name;
    }
}
