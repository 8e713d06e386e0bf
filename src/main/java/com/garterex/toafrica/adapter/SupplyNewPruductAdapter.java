/*
 * Shows new supplier products on the demand home page as rows with a cover image, name and price.
 * getView reuses a row's ViewHolder through the view tag, loads the cover at a size read from
 * dimension resources, and writes the name and the dollar price.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.SupplyNewPruductBeen;

import java.util.List;

/**
 * Demand 首页供应商新产品列表
 */
public class SupplyNewPruductAdapter extends MyBaseAdapter {

    public SupplyNewPruductAdapter(LayoutInflater layoutInflater, List<?> listData) {
        super(layoutInflater, listData);
    }

    /**
     * Both sizes come from getDimension, which returns pixels as a float, and the int cast drops
     * the fraction; they are read again on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int pictureWidth = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_supplier_width);
        int pictureHeight = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_supplier_height);
        SupplyNewPruductBeen pruductBeen = (SupplyNewPruductBeen)listData.get(position);
        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the row XML's root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.supply_new_pruduct_list,null);
            holder = new ViewHolder();
            holder.pruductImage=(ImageView) convertView.findViewById(R.id.iv_product_pic);
            holder.pruductText=(TextView) convertView.findViewById(R.id.tv_pruduct_name);
            holder.priceText=(TextView) convertView.findViewById(R.id.tv_pruduct_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicassoUtils.setPicture(layoutInflater.getContext(),pruductBeen.getCoverUrl(),holder.pruductImage, pictureWidth, pictureHeight);
        holder.pruductText.setText(pruductBeen.getGoodsName());
        holder.priceText.setText("$"	+ pruductBeen.getGoodsPrice());
        return convertView;
    }

    private class ViewHolder {
        ImageView pruductImage;
        TextView pruductText;
        TextView priceText;
    }

}
