/*
 * Binds favourite products to grid cells showing a name, a price and a cover image loaded through
 * PicassoUtils. Holder views are looked up once per inflated cell and reused through the tag when
 * the cell is recycled.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.FavoriteProductBean;

import java.util.List;

public class FavoriteProductAdapter extends MyBaseAdapter{
    public FavoriteProductAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads listData directly instead of calling getItem; the items must be
        // FavoriteProductBean.
        FavoriteProductBean bean = (FavoriteProductBean) listData.get(position);
        Holder holder;

        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.favorite_product_grid_list, null);
            holder = new Holder();

            holder.tv_product_description = (TextView) convertView.findViewById(R.id.tv_product_description);
            holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.iv_pruduct_grid = (ImageView) convertView.findViewById(R.id.iv_pruduct_grid);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_product_description.setText(bean.getGoodsName());
        // The price is shown as "$ " followed by the string form of getMinPrice, so 12.5 appears
        // as "$ 12.5".
        holder.tv_product_price.setText("$ " + bean.getMinPrice());


        // The image is requested on every bind, so a recycled cell gets the current product's
        // cover.
        PicassoUtils.setPicture(layoutInflater.getContext(), bean.getCoverUrl(), holder.iv_pruduct_grid, 200, 200);
        return convertView;
    }

    private class Holder {
        TextView tv_product_description;
        TextView tv_product_price;
        ImageView iv_pruduct_grid;
    }
}
