/*
 * Lists customization models, each shown as a name above a grid of option values. The option
 * picked for each model is remembered in the order_model_attrs SharedPreferences file. attrsList
 * and attrsInfoList are parallel: row i uses the name at i and the options at i. Every getView
 * builds a fresh OrderModelAttrsAdapter for the grid and preselects the stored choice, or the
 * first option if none is stored. On a tap it stores both the chosen text and its index under keys
 * suffixed with the row position.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;

import java.util.List;

@SuppressWarnings({"all"})
public class OrderModelAdapter extends BaseAdapter {
    private List<String> attrsList; //定制型号
    private List<List<String>> attrsInfoList; //定制属性
    // The preferences file name. SP_ATTRS and SP_POSITION are key prefixes joined with the row
    // number, for example "position2" for row 2.
    public static final String Order_MODEL_ATTRS = "order_model_attrs";
    public static final String SP_ATTRS = "attrs";
    public static final String SP_POSITION = "position";
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;

    public OrderModelAdapter(List<String> attrsList, List<List<String>> attrsInfoList) {
        this.attrsList = attrsList;
        this.attrsInfoList = attrsInfoList;
        // Opened once with the application context; the same editor is reused for every tap.
        sp = UIUtils.getApplicationContext().getSharedPreferences(Order_MODEL_ATTRS, Context.MODE_PRIVATE);
        edit = sp.edit();
    }

    @Override
    public int getCount() {
        return attrsList.size();
    }

    @Override
    public Object getItem(int position) {
        return attrsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(UIUtils.getApplicationContext(), R.layout.product_model_list, null);
            holder.modelName = (TextView) convertView.findViewById(R.id.tv_model_name);
            holder.modelAttrs = (MyGridView) convertView.findViewById(R.id.gv_attrs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置定制类型TextView
        holder.modelName.setText(this.attrsList.get(position));

        //设置定制属性GridView
        final OrderModelAttrsAdapter adapter = new OrderModelAttrsAdapter(attrsInfoList.get(position));

        //从SP中获取被选择的位置
        int position_sp = sp.getInt(SP_POSITION + position, -1);
        //判断SP中是否保存过选择
        if (position_sp == -1) { //没有保存过, 设置第一列为被选择状态
            // With nothing stored the lookup returns -1 and the first option is highlighted. A
            // stored index that is out of range for the current options highlights none.
            adapter.setSelectedIndex(0);
        } else
            adapter.setSelectedIndex(position_sp); //保存过, 设置用户选择的位置的列为被选择状态

        //缓存颜色提示设为透明
        holder.modelAttrs.setCacheColorHint(Color.TRANSPARENT);
        //设置GridView没有Item被选中时Selectot
        holder.modelAttrs.setSelector(android.R.color.transparent);
        //去掉GridView边的阴影效果
        holder.modelAttrs.setFadingEdgeLength(0);
        holder.modelAttrs.setBackgroundColor(Color.WHITE);
        // A new adapter on each bind makes the grid show this row's options even when the row view
        // is recycled.
        holder.modelAttrs.setAdapter(adapter);

        //设置GridView的点击事件
        holder.modelAttrs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selectPosition, long id) {

                // The selection lives in this row's adapter, so invalidating it redraws the
                // highlight straight away.
                adapter.setSelectedIndex(selectPosition); //设置适配器选中的列
                adapter.notifyDataSetInvalidated(); //刷新适配器
                //将用户选择的某一属性数据存入sharedPreference
                edit.putString(SP_ATTRS + position, attrsInfoList.get(position).get(selectPosition));
                // Keys use the row position, so stored choices follow positions, not model names.
                // Reordering attrsList pairs old choices with other models.
                edit.putInt(SP_POSITION + position, selectPosition);
                // commit writes synchronously on the UI thread before returning.
                edit.commit();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView modelName;
        MyGridView modelAttrs;
    }
}
