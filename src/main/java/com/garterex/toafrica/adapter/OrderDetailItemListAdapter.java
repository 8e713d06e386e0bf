/*
 * Renders the line items of one order, each row showing the goods name, unit price, quantity,
 * computed line total and a thumbnail. getView reuses a Holder stored in the view tag and reads
 * the item bean. It derives the total from the price and quantity strings and hands the image URL
 * to Picasso.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class OrderDetailItemListAdapter extends MyBaseAdapter {
    public OrderDetailItemListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate through Holder, which as an inner class reads the adapter's inflater;
        // recycled rows recover their Holder from the tag.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderDetailBean.ItemBean orderDetailData = (OrderDetailBean.ItemBean) listData.get(position);
        holder.tv_orderDesc.setText(orderDetailData.getGoodsName());
        // Price and quantity are strings parsed as doubles. A null value throws
        // NullPointerException, and non-numeric text throws NumberFormatException. For example,
        // "2.50" × "4" gives 10.0, shown rounded to cents as "$10.00".
        Double sumMoney = Double.parseDouble(orderDetailData.getGoodsPrice()) *
                (Double.parseDouble(orderDetailData.getQuantity()));
        // Price and quantity are shown as their raw strings; only the total is formatted.
        holder.fob_price.setText("FOB Price: " + orderDetailData.getGoodsPrice());
        holder.order_quantity.setText("Quantity: " + orderDetailData.getQuantity());
        // Locale.US keeps the decimal separator a dot whatever the device language.
        holder.order_summoney.setText("$" + String.format(Locale.US, "%.2f", sumMoney));

        // The shared Picasso instance is used, and the indicator setting is applied to it on every
        // bind, so it affects all loads through that instance.
        Picasso picasso = Picasso.get();
        //关闭显示图片来自哪里，true为开启图片来源显示，否则为关闭
        picasso.setIndicatorsEnabled(false);
        // The same default drawable covers both loading and failure, and the image is scaled to
        // 100 by 100 pixels and cropped to fill the view.
        picasso.load(orderDetailData.getGoodsImg())//传入要加载的图片URL
                .placeholder(R.drawable.image_default)//占位图
                .error(R.drawable.image_default)//错误图
                .resize(100, 100)//指定图片大小
                .centerCrop()//图片与容器大小不符时 进行剪切
                .into(holder.iv_orderProcuctIcon);//接下来的就是展示的ImageView了
        return convertView;
    }

    //这里使用了一个名为Holder的类提高效率
    class Holder {
        //产品名称，数量，价格，图片信息,order_product_desc,fob_price,order_quantity,order_summoney,
        private TextView tv_orderDesc, fob_price, order_quantity, order_summoney;
        private ImageView iv_orderProcuctIcon;
        private View convertView;

        public Holder() {
            convertView = layoutInflater.inflate(R.layout.order_management_pending_sub_list_item,
                    null);
            iv_orderProcuctIcon = (ImageView) convertView.findViewById(R.id.iv_order_product_icon);
            tv_orderDesc = (TextView) convertView.findViewById(R.id.tv_order_product_desc);
            fob_price = (TextView) convertView.findViewById(R.id.fob_price);
            order_quantity = (TextView) convertView.findViewById(R.id.order_quantity);
            order_summoney = (TextView) convertView.findViewById(R.id.order_summoney);
        }

        public View getView() {
            return convertView;
        }

    }
}
