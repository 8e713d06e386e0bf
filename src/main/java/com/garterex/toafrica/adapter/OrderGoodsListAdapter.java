/*
 * Lists orders, each row showing the code, total, creation time, status and a nested strip of the
 * order's goods. getView reuses a ViewHolder for the fixed fields, then clears and rebuilds the
 * goods strip by inflating one cell per order item. Taps on the tracking link and on goods cells
 * are forwarded to the IOrderGoodsToGoodsTracking callback.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsListAdapter extends MyBaseAdapter {
    //定义Holder
    private ViewHolder holder;
    //定义操作接口
    private IOrderGoodsToGoodsTracking iOPTPD;

    //接口
    public interface IOrderGoodsToGoodsTracking {
        //查看跟踪物流详情
        public void toGoodsTracking(OrderMGCommonBean orderGoodsBean);

        //查看商品详情
        public void toGoodsDetail(int id,String isEnquiry);
    }

    //不带接口的构造
    public OrderGoodsListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        // This constructor leaves iOPTPD null. The tracking link and goods cells call it without a
        // check, so any screen that allows those taps needs the three-argument constructor.
        super(layoutInflater, listData);
    }

    //带接口参构造
    public OrderGoodsListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, IOrderGoodsToGoodsTracking iOPTPD) {
        super(layoutInflater, listData);
        this.iOPTPD = iOPTPD;
    }

    /**
     * The bean comes from getItem, so listData must hold only OrderMGCommonBean items.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //得到获取获取对象的数据

        final OrderMGCommonBean orderGoodsBean = (OrderMGCommonBean) getItem(position);

        // The holder is stored as the view tag, so a recycled row skips the lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.order_goods_list_item, null);
            holder = new ViewHolder();
            //得到订单编码，支付总额，商品创建时间，查看跟踪电商供应商地址链接，物流状态，商品图片列表
            holder.tv_og_num = (TextView) convertView.findViewById(R.id.tv_og_num);
            holder.tv_og_amount = (TextView) convertView.findViewById(R.id.tv_og_amount);
            holder.tv_og_time = (TextView) convertView.findViewById(R.id.tv_og_time);
            holder.tv_og_to = (TextView) convertView.findViewById(R.id.tv_og_to);
            holder.tv_og_status = (TextView) convertView.findViewById(R.id.tv_og_status);
            holder.ll_og_goods_list = (LinearLayout) convertView.findViewById(R.id.ll_og_goods_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置订单编码
        holder.tv_og_num.setText(orderGoodsBean.getOrderCode());

        //设置支付总额
        holder.tv_og_amount.setText(layoutInflater.getContext().getString(R.string.symbol_coin) +
                orderGoodsBean.getOrderTotalAmount());

        //设置商品创建时间
        holder.tv_og_time.setText(orderGoodsBean.getCreateTime());

        //设置查看跟踪物流详情
        holder.tv_og_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces the listener, so the callback always receives the order this
                // row now shows.
                iOPTPD.toGoodsTracking(orderGoodsBean);
            }
        });

        //添加商品详情列表
        final ArrayList<OrderMGOrderItemBean> orderItemList = orderGoodsBean.getOrderItemList();

        // The order's item list must be non-null; an empty one leaves the strip blank. A recycled
        // row still holds the previous order's cells, so clearing first keeps them from piling up.
        // For example, a row that showed 3 goods and is reused for an order with 2 would otherwise
        // hold 5 cells. Goods cells themselves are inflated fresh on every bind.
        holder.ll_og_goods_list.removeAllViews();
        //循环加载商品列表
        for (int i = 0; i < orderItemList.size(); i++) {
            //获取单个商品信息
            final OrderMGOrderItemBean orderBean = orderItemList.get(i);

            //商品的独立布局
            RelativeLayout rl_og_cell = (RelativeLayout) layoutInflater.inflate(
                    R.layout.order_goods_list_goodslist_item, null);
            //得到商品图片
            ImageView iv_ogl_g_pic = (ImageView) rl_og_cell.findViewById(R.id.iv_ogl_goodslist_goodpic);
            //获取商品名称
            TextView tv_ogl_g_name = (TextView) rl_og_cell.findViewById(R.id.tv_ogl_goodslist_goodname);

            //加载图片
            PicassoUtils.setPicture(
                    layoutInflater.getContext(),
                    orderBean.getGoodsImg(),
                    iv_ogl_g_pic,
                    100, 100);
            //商品名称
            tv_ogl_g_name.setText(orderBean.getSkuName());

            //点击事件
            rl_og_cell.setOnClickListener(new View.OnClickListener() {
                // The cell reports the item's id and enquiry flag, not its index in the strip.
                @Override
                public void onClick(View v) {
                    //确认点击index
                    iOPTPD.toGoodsDetail(orderBean.getId(), orderBean.getIsEnquiry());
                }
            });
            //添加单独的商品到统一的列表
            holder.ll_og_goods_list.addView(rl_og_cell);
        }
        //设置物流状态
        holder.tv_og_status.setText(orderGoodsBean.getOrderStatus());
        return convertView;
    }

    //布局控件持有者
    private class ViewHolder {
        //定义变量的布局内容-订单编码，支付总额，商品创建时间，查看跟踪电商供应商地址链接，物流状态，商品图片列表
        private TextView tv_og_num, tv_og_amount, tv_og_time, tv_og_to, tv_og_status;
        private LinearLayout ll_og_goods_list;
    }
}
