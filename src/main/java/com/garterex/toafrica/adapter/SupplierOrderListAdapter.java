/*
 * Shows a supplier's orders as list rows, each with its nested list of ordered goods. getView
 * reuses a row's ViewHolder through the view tag and rebinds it to the current bean. bindData
 * fills the header texts, sets the option buttons by the adapter-wide type, and rebuilds the
 * nested goods views through SubViewHolder. The option buttons report the order last bound to that
 * holder to an OrderOptionClickedListener, as an order code or a map of ids.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.SupplierOrderListItemBean;
import com.garterex.toafrica.model.bean.SupplierOrderListItemSubBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 供应商已接收订单列表
 */
public class SupplierOrderListAdapter extends MyBaseAdapter {
    /**
     * Fixed when the adapter is built, so every row of one adapter goes through the same
     * option-setup branch in bindData; values outside 0 to 3 skip option setup entirely.
     */
    private int type;//type 0 待确认   1待完成   2已完成  3已关闭
    private OrderOptionClickedListener orderOptionListener;


    /**
     * The listener may be null; each click handler checks for it before calling back.
     */
    public SupplierOrderListAdapter(LayoutInflater layoutInflater, List<?> listData, int type,OrderOptionClickedListener orderOptionClickedListener) {
        super(layoutInflater, listData);
        this.type = type;
        this.orderOptionListener = orderOptionClickedListener;
    }

    /**
     * A new row gets a ViewHolder that binds in its own constructor and is then bound again here;
     * a recycled row only rebinds, so the holder always points at the bean for the current
     * position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupplierOrderListItemBean supplierOrderListItemBean = (SupplierOrderListItemBean) listData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.supplier_received_order_item_layout, parent, false);
            holder = new ViewHolder(convertView, supplierOrderListItemBean, orderOptionListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(supplierOrderListItemBean);
        return convertView;
    }

    /**
     * Holds one order row's views and the bean last bound to it, which the click handlers read
     * when a button is pressed.
     */
    public class ViewHolder {
        View mContentView;
        OrderOptionClickedListener optionListener;
        TextView mTvOrderCode;
        TextView mTvOrderDate;
        TextView mTvOrderGoodPrice;
        TextView mTvOrderTotalPrice;
        TextView mTvPendingPayment;//待付款
        TextView mTvPendingDelivery;//待发货
        TextView mTvLogisticsFee;
        TextView mTvOption1;
        TextView mTvOption2;
        TextView mTvOption3;
        LinearLayout mLlOrderItems;

        SupplierOrderListItemBean orderData;

        /**
         * Click listeners are attached once per inflated row and call the holder's methods, so
         * they act on whatever bean is bound when the click happens, not the one passed here.
         */
        public ViewHolder(View convertView, SupplierOrderListItemBean supplierOrderListItemBean, OrderOptionClickedListener orderOptionListener) {
            mContentView = convertView;
            orderData = supplierOrderListItemBean;
            this.optionListener = orderOptionListener;
            mTvOrderCode = (TextView) mContentView.findViewById(R.id.tv_order_no);
            mTvOrderDate = (TextView) mContentView.findViewById(R.id.tv_order_date);
            mTvOrderGoodPrice = (TextView) mContentView.findViewById(R.id.tv_order_good_price);
            mTvOrderTotalPrice = (TextView) mContentView.findViewById(R.id.tv_order_total_price);
            mTvPendingPayment = (TextView) mContentView.findViewById(R.id.tv_pending_payment);
            mTvPendingDelivery = (TextView) mContentView.findViewById(R.id.tv_pending_delivery);
            mTvLogisticsFee = (TextView) mContentView.findViewById(R.id.tv_order_logistics_fee);
            mTvOption1 = (TextView) mContentView.findViewById(R.id.tv_option_1);
            mTvOption1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOption1();
                }
            });
            mTvOption2 = (TextView) mContentView.findViewById(R.id.tv_option_2);
            mTvOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOption2();
                }
            });
            mTvOption3 = (TextView) mContentView.findViewById(R.id.tv_option_3);
            mTvOption3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOption3();
                }
            });
            mLlOrderItems = (LinearLayout) mContentView.findViewById(R.id.ll_order_items_container);
            bindData(orderData);

        }

        /**
         * Rebinding must also replace orderData, because the click handlers and
         * initUncompletedOrderOption read that field rather than the argument.
         */
        public void bindData(SupplierOrderListItemBean supplierOrderListItemBean) {
            this.orderData = supplierOrderListItemBean;
            mTvOrderCode.setText(supplierOrderListItemBean.getOrderCode());
            String createTime = supplierOrderListItemBean.getCreateTime();
            // Keeps the text before the last space and swaps dashes for slashes, so a value shaped
            // like yyyy-MM-dd HH:mm:ss shows as yyyy/MM/dd; a value with no space makes
            // lastIndexOf return -1 and substring throws.
            mTvOrderDate.setText(createTime.substring(0, createTime.lastIndexOf(' ')).replace('-', '/'));
            mTvOrderGoodPrice.setText("$" + supplierOrderListItemBean.getGoodsTotalAmount());
            mTvOrderTotalPrice.setText("$" + supplierOrderListItemBean.getOrderTotalAmount());
            // The init methods only set the views they touch, so the rest keep whatever the layout
            // or an earlier bind gave them.
            if (type == 0) {// 待确认
                initPendingOrderOption();
            } else if (type == 1) {//待完成
                initUncompletedOrderOption();
            } else if (type == 2) {//已完成
                initCompletedOrderOption();
            } else if (type == 3) {//已关闭
                initCanceledOrderOption();
            }
            // Clearing first is needed because rows are recycled; without it a reused row would
            // add this order's goods below the previous order's.
            mLlOrderItems.removeAllViews();
            List<SupplierOrderListItemSubBean> subOrderDataList = supplierOrderListItemBean.getOrderItemList();
            // One sub-row is inflated per goods item on every bind; an empty list leaves the
            // container empty.
            for (SupplierOrderListItemSubBean subOrderData : subOrderDataList) {
                // The SubViewHolder is used only for the binding its constructor does; no
                // reference to it is kept.
                View contentView = layoutInflater.inflate(R.layout.supplier_received_order_item_sub_detail_layout, mLlOrderItems, false);
                new SubViewHolder(contentView, subOrderData);
                mLlOrderItems.addView(contentView);
            }
        }

        /**
         * Hides option 1 and shows option 2 disabled with the gray stroke background, so it cannot
         * be clicked.
         */
        private void initCanceledOrderOption() {
            mTvOption1.setVisibility(View.GONE);
            mTvOption2.setEnabled(false);
            mTvOption2.setText("Confirm");
            mTvOption2.setEnabled(false);
            mTvOption2.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
        }

        private void initCompletedOrderOption() {
            mTvOption1.setVisibility(View.GONE);
            mTvOption2.setVisibility(View.VISIBLE);
            mTvOption2.setText("Details");
        }

        /**
         * Option 1 is shown only when the bean's receive-payment flag is exactly 1.
         */
        private void initUncompletedOrderOption() {
            if (orderData.getIsShowReceivePayment() == 1) {
                mTvOption1.setVisibility(View.VISIBLE);
                mTvOption1.setText("Receivables");
            } else {
                mTvOption1.setVisibility(View.GONE);
            }
            // A shipping status other than 0, 1 or 2 leaves option 2 and the delivery label as
            // they were.
            switch (orderData.getShippingStatus()) {
                case 0:// shipping_status	int	物流状态 0未发货/待接单 1已发货 2部分发货
                    mTvOption2.setVisibility(View.VISIBLE);
                    mTvOption2.setText("Delivery");
                    mTvPendingDelivery.setText("Pending Delivery");
                    break;
                case 1://物流状态 0未发货/待接单 1已发货 2部分发货
                    mTvOption2.setVisibility(View.GONE);
                    mTvOption2.setText("Delivery");
                    mTvPendingDelivery.setText("Delivered");
                    break;
                case 2://物流状态 0未发货/待接单 1已发货 2部分发货
                    mTvOption2.setVisibility(View.VISIBLE);
                    mTvOption2.setText("Delivery");
                    mTvPendingDelivery.setText("Partial Delivery");
                    break;
            }
            // The freight fee is shown for this type only; the pending type puts a waiting text in
            // the same view instead.
            mTvLogisticsFee.setText("$" + orderData.getFreightFee());
        }

        //待确认阶段隐藏待付款和待出货，显示运费提示信息
        private void initPendingOrderOption() {
            // INVISIBLE rather than GONE keeps the two hidden labels' space, so the row layout
            // does not shift.
            mTvOption1.setVisibility(View.GONE);
            mTvOption2.setText("Comfirm");
            mTvPendingDelivery.setVisibility(View.INVISIBLE);
            mTvPendingPayment.setVisibility(View.INVISIBLE);
            mTvLogisticsFee.setText("Waiting Confirm");
        }

        /**
         * Does nothing unless a listener is set and the adapter type is 1, which is the only type
         * that can show option 1.
         */
        public void onOption1() {
            if (optionListener != null && type == 1) {//待完成订单中收款
                String orderCode = orderData.getOrderCode();
                optionListener.onOption1(orderCode);
            }
        }

        /**
         * Types 0 to 3 all send the same map, keyed userId and orderId with the bound order's
         * values; any other type sends null.
         */
        public void onOption2() {
            if (optionListener != null) {
                switch (type) {
                    case 0: //待确认订单界面
                        Map<String, Integer> params = new HashMap<String, Integer>();
                        params.put("userId", orderData.getUserId());
                        params.put("orderId", orderData.getId());
                        optionListener.onOption2(params);
                        break;
                    case 1: //待完成订单界面
                        Map<String, Integer> params2 = new HashMap<String, Integer>();
                        params2.put("userId", orderData.getUserId());
                        params2.put("orderId", orderData.getId());
                        optionListener.onOption2(params2);
                        break;
                    case 2: //已完成订单界面，Order Details (查看订单详情) 也即已接收订单详情
                        Map<String, Integer> params3 = new HashMap<String, Integer>();
                        params3.put("userId", orderData.getUserId());
                        params3.put("orderId", orderData.getId());
                        optionListener.onOption2(params3);
                        break;
                    case 3: //已关闭订单界面
                        Map<String, Integer> params4 = new HashMap<String, Integer>();
                        params4.put("userId", orderData.getUserId());
                        params4.put("orderId", orderData.getId());
                        optionListener.onOption2(params4);
                        break;
                    default:
                        optionListener.onOption2(null);
                        break;
                }

            }
        }

        /**
         * Builds the map before checking the listener; userId and supplierUserId both take the
         * order's user id, and the option 3 view itself is passed so the callback can act on it.
         */
        public void onOption3() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId",orderData.getUserId());
            params.put("orderId", orderData.getId());
            params.put("supplierUserName",orderData.getUserName());
            params.put("supplierUserId",orderData.getUserId());
            if (optionListener != null) {
                optionListener.onOption3(mTvOption3, params);
            }
        }
    }

    /**
     * Binds one goods item inside an order row; each instance is built for a freshly inflated
     * sub-row and binds once.
     */
    public class SubViewHolder {
        View mContentView;
        ImageView mIvGoodImage;
        TextView mTvGoodName;
        TextView mTvFobPrice;
        TextView mTvQuantity;
        TextView mTvGoodPrice;
        SupplierOrderListItemSubBean orderData;
        /**
         * Target size in pixels for the image load, from 100 dp each way.
         */
        private int width;
        private int height;

        public SubViewHolder(View contentView, SupplierOrderListItemSubBean orderData) {
            mContentView = contentView;
            this.orderData = orderData;
            mIvGoodImage = (ImageView) mContentView.findViewById(R.id.iv_order_item_image);
            mTvGoodName = (TextView) mContentView.findViewById(R.id.tv_order_item_name);
            mTvFobPrice = (TextView) mContentView.findViewById(R.id.tv_order_fob_price);
            mTvQuantity = (TextView) mContentView.findViewById(R.id.tv_order_quantity);
            mTvGoodPrice = (TextView) mContentView.findViewById(R.id.tv_order_item_price);
            width = UIUtils.dip2px(contentView.getContext(), 100);
            height = UIUtils.dip2px(contentView.getContext(), 100);
            bindData();
        }

        /**
         * Amounts are formatted with Locale.US so the decimal separator stays a dot; a unit price
         * of 2.5 and quantity 3 show as $7.50.
         */
        public void bindData() {
            PicassoUtils.setPicture(mContentView.getContext(), orderData.getGoodsImg(), mIvGoodImage, width, height, R.drawable.image_default, R.drawable.error);
            mTvGoodName.setText(orderData.getGoodsName());
            mTvFobPrice.setText("Price : $" + orderData.getGoodsPrice());
            mTvQuantity.setText("Quantity  : " + orderData.getQuantity() + " " + orderData.getMeasureUnit());
            // The line total is computed here as unit price times quantity, rounded to cents.
            mTvGoodPrice.setText("$" + String.format(Locale.US, "%.2f", orderData.getGoodsPrice() * orderData.getQuantity()));
        }
    }

    /**
     * Receives the three option button clicks; onOption2 may get null when the adapter type is
     * outside 0 to 3.
     */
    public interface OrderOptionClickedListener {
        void onOption1(Object orderCode);

        void onOption2(Object obj);
        void onOption3(TextView tv_option3,Object obj);
    }

}
