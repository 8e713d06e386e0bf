/*
 * Binds a list of strings to rows that each show the text and a radio button, tracking one
 * selected index. getView inflates or recycles a row and checks the button whose position equals
 * the stored index. On a button click it records that position before handing it to the subclass
 * through onItemClicked. The stored index is shared by the constructor, the click listener and the
 * getter and setter.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public abstract class UnitSelectionDialogAdapter extends MyBaseAdapter {

    private int selectedPostion;

    public UnitSelectionDialogAdapter(LayoutInflater layoutInflater, List<? extends Object> listData , int selectedPostion){
        super(layoutInflater, listData);
        this.selectedPostion = selectedPostion ;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (null == convertView) {
            holder = new ItemHolder();
            convertView = layoutInflater.inflate(R.layout.unit_select_dialog_item, null,
                    false);

            holder.rb_selected = (RadioButton) convertView.findViewById(R.id.rb_unit_selected);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit_content);


            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Elements of listData must be Strings; any other element type fails this cast when its
        // row is bound.
        String tel = (String) listData.get(position);
        holder.tv_unit.setText(tel);
        //设置默认的状态
        holder.rb_selected.setChecked(selectedPostion == position ? true : false);
        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was first built for. The list is not redrawn here, so other rows
        // keep their checked state until getView runs for them again.
        holder.rb_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前点击的position 付给selected
                selectedPostion = position ;
                onItemClicked(position,v);
            }
        });

        return convertView;
    }

    public int getSelectedPostion() {
        return selectedPostion;
    }

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
    }

    public abstract void  onItemClicked( int position, final View view);

    private class ItemHolder {
        private TextView tv_unit;
        private RadioButton rb_selected;

    }
}
