/*
 * Shows channel beans as rows with an English name and a checkbox, and passes checkbox clicks to a
 * listener. getView binds each row and tags its checkbox with the row position. onClick reads that
 * tag back and reports the position and the new checked state. The bean's selected flag is not
 * changed here, so the caller must update the data and refresh the list for the checkbox to match
 * the data on the next bind.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SubscribeChannelBean;

import java.util.List;

public class SubscribeChannelAdapter extends MyBaseAdapter implements View.OnClickListener{

    private OnChannelCheckedListener listener;

    public SubscribeChannelAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnChannelCheckedListener listener) {
        super(layoutInflater, listData);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A row is inflated only when there is no recycled view; the holder keeps the findViewById
        // results so rebinding does not search the view tree again.
        if (convertView == null){
            holder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.subscribe_channel_item,null,false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_subscribe_channel_name);
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_subscribe_channel_check);
            // The listener is attached once, at inflation, because this adapter handles clicks for
            // every row's checkbox.
            holder.cb_check.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // The position is set on every bind, not only at inflation, because a recycled view moves
        // between rows.
        holder.cb_check.setTag(position);

        SubscribeChannelBean data = (SubscribeChannelBean) getItem(position);

        holder.tv_name.setText(data.getChannelNameEn());
        // The checkbox state is always reset from the bean, so a recycled row does not keep the
        // checked state of the row it showed before.
        holder.cb_check.setChecked(data.isSelected());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.cb_subscribe_channel_check && listener!=null){
            // The cast depends on getView having stored an Integer position in the tag.
            int pos = (int) v.getTag();
            CheckBox checkBox = (CheckBox) v;
            listener.onChannelChecked(v, pos, checkBox.isChecked());
        }
    }

    private class ItemHolder {
        TextView tv_name;
        CheckBox cb_check;
    }

    public interface OnChannelCheckedListener {
        void onChannelChecked(View v, int pos, boolean isChecked);
    }
}
