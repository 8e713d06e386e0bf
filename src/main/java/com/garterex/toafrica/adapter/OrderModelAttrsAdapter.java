/*
 * Shows a list of option strings in a grid. The option at the selected index gets the highlight
 * background drawable and title text color, and the others get the plain drawable and color. The
 * selection is a plain field set through setSelectedIndex; it starts at 0 and shows only when the
 * grid redraws, for example after notifyDataSetInvalidated.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;

import java.util.List;

@SuppressWarnings({"all"})
public class OrderModelAttrsAdapter extends BaseAdapter {

    private List<String> list; //List集合

    public OrderModelAttrsAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(UIUtils.getApplicationContext(), R.layout.order_item, null);
        }

        //从convertView中获取TextView处理被选中的状态
        TextView tv = (TextView) convertView.findViewById(R.id.tv_model_attrs_item);
        // This check runs on every bind and sets the style both ways, so a recycled view never
        // keeps an old highlight.
        if (position == index) {
            //如果是被选中的选项,显示高亮
            tv.setBackgroundResource(R.drawable.shape_product_model_tv_bg_yellow);
            tv.setTextColor(UIUtils.getApplicationContext().getResources().getColor(R.color.text_title_color));
        } else {
            tv.setBackgroundResource(R.drawable.shape_product_model_tv_bg_gray);
            tv.setTextColor(UIUtils.getApplicationContext().getResources().getColor(R.color.text_primary_title_color));
        }
        //设置TextView的内容
        tv.setText(list.get(position));
        return convertView;
    }

    //选中项的位置
    private int index;

    /**
     * 设置选中的位置
     */
    public void setSelectedIndex(int i) {
        // There is no range check: a value outside 0 to getCount() - 1 leaves every option
        // unhighlighted.
        index = i;
    }

}
