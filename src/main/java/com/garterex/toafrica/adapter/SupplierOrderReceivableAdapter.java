/*
 * Shows a supplier's receivable payment records as list rows, each with a confirm button. getView
 * reuses a row's ViewHolder through the view tag, binds the record and stores the row position.
 * bindData fills the payment texts and turns the confirm button on or off by the record's status.
 * A click on confirm shows a short toast and reports the stored position to the OnOptionListener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;

import java.util.List;

/**
 * 供应商应收账款列表适配器
 */
public class SupplierOrderReceivableAdapter extends MyBaseAdapter {

    private OnOptionListener optionListener;

    public SupplierOrderReceivableAdapter(LayoutInflater layoutInflater, List<?> listData, OnOptionListener optionListener) {
        super(layoutInflater, listData);
        this.optionListener = optionListener;
    }

    /**
     * The holder constructor does not bind, so both new and recycled rows are bound here before
     * the position is stored.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderPaymentReceivableBean dataBean = (OrderPaymentReceivableBean) getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.supplier_uncompleted_order_receivable_list_item_layout, parent, false);
            holder = new ViewHolder(convertView, dataBean);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(dataBean);
        // Stored after binding so a recycled row's confirm click reports this position, not the
        // one it last showed.
        holder.setPosition(position);
        return convertView;
    }

    /**
     * Gets the list position of the row whose confirm button was clicked.
     */
    public interface OnOptionListener {
        void onConfirm(int position);
    }

    /**
     * Keeps one row's views, its bean and its list position for the confirm click handler.
     */
    public class ViewHolder {
        View contentView;
        OrderPaymentReceivableBean dataBean;
        TextView mTvPaymentNo;
        TextView mTvPaymentDate;
        TextView mTvPaymentAmount;
        TextView mTvPaymentStatus;
        TextView mTvConfirm;
        private int position;

        public ViewHolder(View contentView, OrderPaymentReceivableBean dataBean) {
            this.contentView = contentView;
            this.dataBean = dataBean;
            mTvPaymentNo = (TextView) contentView.findViewById(R.id.tv_payment_no);
            mTvPaymentDate = (TextView) contentView.findViewById(R.id.tv_payment_date);
            mTvPaymentAmount = (TextView) contentView.findViewById(R.id.tv_payment_amount);
            mTvPaymentStatus = (TextView) contentView.findViewById(R.id.tv_payment_status);
            mTvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
            mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirm();
                }
            });
        }

        public OrderPaymentReceivableBean getDataBean() {
            return dataBean;
        }

        public void setDataBean(OrderPaymentReceivableBean dataBean) {
            this.dataBean = dataBean;
        }

        public View getContentView() {
            return contentView;
        }

        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        /**
         * Rebinds the bean already held, for callers that changed it through setDataBean.
         */
        public void bindData() {
            bindData(dataBean);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void bindData(OrderPaymentReceivableBean dataBean) {
            this.dataBean = dataBean;
            mTvPaymentNo.setText(dataBean.getCollectingOrderCode());
            mTvPaymentDate.setText(dataBean.getCreateTime());
            mTvPaymentAmount.setText("$" + dataBean.getPayingAmount());
            // Only status 4 enables confirm with the base5 background; 0 to 3, 5 and 6 disable it
            // with the gray base6 background. Any other value keeps the button's previous state,
            // which on a recycled row comes from an earlier record.
            switch (dataBean.getOrderStatus()) {
                case 0://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                case 1://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                case 2://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                case 3://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                case 5://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                case 6://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                    mTvConfirm.setEnabled(false);
                    mTvConfirm.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                    break;
                case 4://状态：0.待划款；1. 已划款；2.已到账；3.拒绝；4,待审核；
                    mTvConfirm.setEnabled(true);
                    mTvConfirm.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                    break;
            }
        }

        /**
         * The toast shows even when no listener is set; the callback gets the position stored by
         * getView.
         */
        public void onConfirm() {
            Toast.makeText(contentView.getContext(), "onConfirm", Toast.LENGTH_SHORT).show();
            if (optionListener != null) {
                optionListener.onConfirm(position);
            }
        }
    }


}
