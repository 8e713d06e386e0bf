/*
 * Shows each order item of a buyer order as a list row with its name, unit FOB price, quantity,
 * line total and product image. Each row is built once, with a holder stored in the view's tag,
 * and then reused. getItem and layoutInflater come from MyBaseAdapter, and every item must be an
 * OrderItemListBean or the cast in getView fails.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

import java.util.List;
import java.util.Locale;

public class OrderManagementPendingSubItemAdapter extends MyBaseAdapter {

    public OrderManagementPendingSubItemAdapter(LayoutInflater layoutInflater, List<? extends Object> data) {
        super(layoutInflater, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderSubHolder holder;
        if (null == convertView) {
            holder = new OrderSubHolder();
            // Inflated with no parent and attachToRoot false, so the row root's own layout params
            // are not applied.
            convertView = layoutInflater.inflate(R.layout.order_management_pending_sub_list_item, null,false);
            holder.tv_orderDesc = (TextView) convertView.findViewById(R.id.tv_order_product_desc);
            holder.fob_price = (TextView) convertView.findViewById(R.id.fob_price);
            holder.order_quantity = (TextView) convertView.findViewById(R.id.order_quantity);
            holder.order_summoney = (TextView) convertView.findViewById(R.id.order_summoney);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.iv_orderProcuctIcon = (ImageView) convertView.findViewById(R.id.iv_order_product_icon);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set above, which skips the findViewById lookups on
            // later binds.
            holder = (OrderSubHolder) convertView.getTag();
        }

        // fobPrice below is the line total, price times quantity (e.g. 2.5 x 4 = 10.0, shown as
        // "$10.00"). The unit price is shown on its own line.
        BuyerListSumBean.OrderListBean.OrderItemListBean model = (BuyerListSumBean.OrderListBean.OrderItemListBean) getItem(position);
        //设置商品描述
        holder.tv_orderDesc.setText(model.getGoodsName());

        //FOB单价*个数
        double fobPrice = model.getGoodsPrice() * model.getQuantity();
        //设置FOB价格
        holder.fob_price.setText("FOB Price: " + model.getGoodsPrice());
        //设置数量
        holder.order_quantity.setText("Quantity: " + model.getQuantity());
        //设置合计价格
        holder.order_summoney.setText("$" + String.format(Locale.US, "%.2f", fobPrice));

        // Requests a 100 dp square image converted to pixels for this screen. The same transparent
        // drawable is passed for both drawable arguments of PicassoUtils.setPicture.
        int width = UIUtils.dip2px(100.0f);
        int height = UIUtils.dip2px(100.0f);
        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        PicassoUtils.setPicture(layoutInflater.getContext(),model.getGoodsImg(),holder.iv_orderProcuctIcon,width,height,transparentDrawable,transparentDrawable);

        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row can be refilled without looking them up again.
     */
    private class OrderSubHolder {
        TextView tv_orderDesc; //订单商品描述
        TextView fob_price;  //商品单价
        TextView order_quantity;  //商品数量
        TextView order_summoney;  //商品合计
        ImageView iv_orderProcuctIcon;  //订单商品图片
        TextView order_status;  //订单状态
    }
}
