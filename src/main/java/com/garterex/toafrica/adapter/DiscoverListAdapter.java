/*
 * Binds plugin-market entries to rows showing a name, a description and an install-status label. A
 * row's ViewHolder is created once on inflation and reused through the view tag. The label text
 * comes from string resources chosen by the item's install flag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DiscoverListBean;

import java.util.List;

/**
 * Description: 发现页 插件市场展示 适配器
 */

public class DiscoverListAdapter extends MyBaseAdapter {

    public DiscoverListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Items must be DiscoverListBean, or the cast throws.
        DiscoverListBean bean = (DiscoverListBean) getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.discover_list_item, null);
            holder = new ViewHolder();
            holder.iv_discoverlist_pic = (ImageView) convertView.findViewById(R.id.iv_discoverlist_pic);
            holder.tv_discoverlist_status = (TextView) convertView.findViewById(R.id.tv_discoverlist_status);
            holder.tv_discoverlist_name = (TextView) convertView.findViewById(R.id.tv_discoverlist_name);
            holder.tv_discoverlist_description = (TextView) convertView.findViewById(R.id.tv_discoverlist_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_discoverlist_name.setText(bean.getLightAppName());
        holder.tv_discoverlist_description.setText(bean.getDescription());
        // 0 means not installed and shows the to-install label; any other value, negatives
        // included, counts as installed.
        if(bean.getIsInstalled() == 0){
            holder.tv_discoverlist_status.setText(R.string.discover_list_to_install);
        }else {
            holder.tv_discoverlist_status.setText(R.string.discover_list_installed);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_discoverlist_pic;
        TextView tv_discoverlist_status;
        TextView tv_discoverlist_name;
        TextView tv_discoverlist_description;
    }

}
