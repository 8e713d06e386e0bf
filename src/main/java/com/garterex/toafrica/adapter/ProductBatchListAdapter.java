/*
 * Shows products for batch selection, each with a checkbox, thumbnail, name and price. The checked
 * state is stored on each ProductMGTBean, so it survives view recycling. Toggling a box updates
 * its bean, redraws the list and tells the PBItemSelectListener, while setAllItemState checks or
 * unchecks every bean at once.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import java.util.List;

public class ProductBatchListAdapter extends MyBaseAdapter {
    private PBItemSelectListener pbItemSelectListener;
    /**
     * Reassigned on every getView call, so it only holds the row bound last.
     */
    private ViewHolder holder;

    public ProductBatchListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, PBItemSelectListener listener) {
        super(layoutInflater, listData);
        pbItemSelectListener = listener;
    }

    public void setAllItemState(boolean type) {
        // Reads the base class's list as ProductMGTBean items; any other element type fails with
        // ClassCastException in the loop.
        List<ProductMGTBean> list = (List<ProductMGTBean>) (List) this.listData;
        for (ProductMGTBean bean : list) {
            bean.setChecked(type);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ProductMGTBean productMGTBean = (ProductMGTBean) getItem(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.product_batch_list_item, null);
            holder = new ViewHolder();
            holder.cb_pb_sel = (CheckBox) convertView.findViewById(R.id.cb_pb_sel);
            holder.iv_pb_pic = (ImageView) convertView.findViewById(R.id.iv_pb_pic);
            holder.tv_pb_name = (TextView) convertView.findViewById(R.id.tv_pb_name);
            holder.tv_pb_price = (TextView) convertView.findViewById(R.id.tv_pb_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Removing the old listener before setChecked stops a recycled row's box from firing the
        // previous row's handler and changing that row's bean.
        holder.cb_pb_sel.setOnCheckedChangeListener(null);
        holder.cb_pb_sel.setChecked(productMGTBean.isChecked());
        holder.cb_pb_sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                productMGTBean.setChecked(isChecked);
                notifyDataSetChanged();
                pbItemSelectListener.selectItem();
            }
        });
        // The cover image is decoded at 150 by 150.
        PicassoUtils.setPicture(layoutInflater.getContext(), productMGTBean.getCoverUrl(), holder.iv_pb_pic, 150, 150);
        holder.tv_pb_name.setText(productMGTBean.getGoodsName());
        String symbol_coin = layoutInflater.getContext().getString(R.string.symbol_coin);
        // The price is the symbol_coin string followed directly by getField(), with no space
        // between them.
        holder.tv_pb_price.setText(symbol_coin + productMGTBean.getField());
        return convertView;
    }

    private static class ViewHolder {
        CheckBox cb_pb_sel;
        ImageView iv_pb_pic;
        TextView tv_pb_name;
        TextView tv_pb_price;
    }

    public interface PBItemSelectListener {
        void selectItem();
    }
}
