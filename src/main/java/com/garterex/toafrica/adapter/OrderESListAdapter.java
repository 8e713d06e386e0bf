/*
 * Builds rows from one item layout holding a picture, texts, an input field and a submit control.
 * Only the first row shows the comment area. getView reuses the ViewHolder kept in each row's tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class OrderESListAdapter extends MyBaseAdapter {
    //布局控件持有者
    private ViewHolder holder;

    public OrderESListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder field is overwritten on every call, so it only refers to the row currently
        // being bound.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_es_list_item, null);
            holder = new ViewHolder();
            //默认图片，面价描述，评论布局，发送按钮，输入框
            holder.iv_order_es_pic = (ImageView) convertView.findViewById(R.id.iv_order_es_pic);
            holder.tv_order_es_operation = (TextView) convertView.findViewById(R.id.tv_order_es_operation);
            holder.tv_order_es_name = (TextView) convertView.findViewById(R.id.tv_order_es_name);
            holder.rl_order_es_e = (RelativeLayout) convertView.findViewById(R.id.rl_order_es_e);
            holder.et_order_es_text = (EditText) convertView.findViewById(R.id.et_order_es_text);
            holder.tv_order_es_submit = (TextView) convertView.findViewById(R.id.tv_order_es_submit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because rows are recycled: a view that was position 0 can be
        // reused lower down and must hide its comment area again.
        if (position == 0) {
            holder.rl_order_es_e.setVisibility(View.VISIBLE);
        } else {
            holder.rl_order_es_e.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_order_es_pic;
        TextView tv_order_es_operation, tv_order_es_name, tv_order_es_submit;
        EditText et_order_es_text;
        RelativeLayout rl_order_es_e;
    }


}
