/*
 * Shows simple rows of a picture and a name taken from OrderListBean items, reusing a ViewHolder
 * kept in each row's tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderListBean;

import java.util.List;

public class OrderListAdapter extends MyBaseAdapter {
    //布局控件持有者
    private ViewHolder holder;

    public OrderListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderListBean orderListBean = (OrderListBean) listData.get(position);

        // The holder field is overwritten on every call and only refers to the row currently being
        // bound.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_list_item, null);
            holder = new ViewHolder();
            //获取图片，名称
            holder.iv_order_list_pic = (ImageView) convertView.findViewById(R.id.iv_order_list_pic);
            holder.tv_order_list_name = (TextView) convertView.findViewById(R.id.tv_order_list_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getPic is treated as a drawable resource id and applied as the image view's background
        // rather than its image source, so a value of 0 leaves no background.
        holder.iv_order_list_pic.setBackgroundResource(orderListBean.getPic());
        holder.tv_order_list_name.setText(orderListBean.getName());

        return convertView;
    }

    private class ViewHolder {
        //图片，名称
        private ImageView iv_order_list_pic;
        private TextView tv_order_list_name;
    }
}
