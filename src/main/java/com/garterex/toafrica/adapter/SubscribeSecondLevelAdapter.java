/*
 * Shows second-level demand categories as rows with an English name and a checkbox, and reports
 * checkbox clicks to a listener. getView tags each checkbox with its position and sets its state
 * from the bean's selected flag. onClick reads the position and checked state back and passes them
 * on. The listener decides what to do with the click; the bean is not updated here.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DemandCategoryBean;

import java.util.List;

public class SubscribeSecondLevelAdapter extends MyBaseAdapter implements View.OnClickListener{
    int selectedColor;
    private OnItemCheckedListener onItemCheckedListener;

    public SubscribeSecondLevelAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnItemCheckedListener onItemCheckedListener) {
        super(layoutInflater, listData);
        selectedColor = layoutInflater.getContext().getResources().getColor(R.color.divider_line_E4);
        this.onItemCheckedListener = onItemCheckedListener;
    }

    private int selectedPosition = -1;

    /**
     * Only stores the value; getView reads no state set by this method.
     */
    public void setIndex(int pos){
        selectedPosition = pos;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemHolder holder;
        if (convertView == null){
            holder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.subscribe_second_level_item,null,false);
            holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_subscribe_container);
            holder.tv_categoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.cb_categorySelected = (CheckBox) convertView.findViewById(R.id.cb_category_selected);
            // The adapter itself is the single click handler for every row's checkbox, so the
            // handler is attached once, when the row is inflated.
            holder.cb_categorySelected.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // recycled rows must report their current position
        holder.cb_categorySelected.setTag(position);

        DemandCategoryBean data = (DemandCategoryBean) getItem(position);

        holder.tv_categoryName.setText(data.getCategoryNameEn());
        // The checkbox is reset from the bean on every bind, so it shows the bean's flag rather
        // than a recycled row's old state.
        holder.cb_categorySelected.setChecked(data.isSelected());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The null check comes first, so clicks are ignored when no listener was given.
        if (onItemCheckedListener != null && v.getId()==R.id.cb_category_selected){
            int pos = (int) v.getTag();
            boolean isChecked = ((CheckBox) v).isChecked();
            // The order of arguments here is view, checked state, then position.
            onItemCheckedListener.onItemChecked(v, isChecked, pos);
        }
    }

    private class ItemHolder {
        RelativeLayout rl_container;
        TextView tv_categoryName;
        CheckBox cb_categorySelected;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(View v, boolean isChecked, int pos);
    }
}
