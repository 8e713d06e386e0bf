/*
 * Shows product rows for a supplier's product management screen, using one layout for both the
 * full product list and the drafts list. getView reuses a row's ViewHolder through the view tag,
 * loads the cover image and fills name, FOB text and update time. In drafts mode the option text
 * is hidden, and in either mode its click reports the position, product bean and option view to a
 * ProductOptionClickedListener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import java.util.List;

/**
 * 产品管理界面
 * 所有商品列表adapter和草稿列表adapter
 */
public class SupplierProductListAdapter extends MyBaseAdapter   {

    private ProductOptionClickedListener orderOptionListener;
    /**
     * When type is 1 the option view is set GONE; no branch here makes it visible again, so type 0
     * relies on the layout's default.
     */
    private int type;//type 0 所有商品   1草稿列表
    private static final String TAG = SupplierProductListAdapter.class.getSimpleName();

    public SupplierProductListAdapter(LayoutInflater layoutInflater, List<?> listData, int type, ProductOptionClickedListener productOptionLstener) {
        super(layoutInflater, listData);
        this.type = type;
        this.orderOptionListener = productOptionLstener;
    }


    /**
     * Image size is 100 dp each way converted to pixels, worked out again on every call.
     */
    @Override
    public View getView(final int position_item, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int width = UIUtils.dip2px(100);
        int height = UIUtils.dip2px(100);
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.fragment_item_product_layout, null, false);
            holder = new ViewHolder();
            holder.rr_product = (RelativeLayout) convertView.findViewById(R.id.rr_product);
            holder.mIvCover = (ImageView) convertView.findViewById(R.id.iv_order_item_image);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_order_item_name);
            holder.fob = (TextView) convertView.findViewById(R.id.tv_order_fob_price);
            holder.time_update = (TextView) convertView.findViewById(R.id.tv_order_quantity);
            holder.option_tx = (TextView) convertView.findViewById(R.id.tv_order_item_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (type==1){
            holder.option_tx.setVisibility(View.GONE);
        }
        final View txt_onclic = holder.option_tx;
        final ProductMGTBean albumDirBean = (ProductMGTBean) getItem(position_item);
        PicassoUtils.setPicture(layoutInflater.getContext(),albumDirBean.getCoverUrl(),holder.mIvCover, width, height,R.drawable.image_default);
        holder.mTvTitle.setText(albumDirBean.getGoodsName());
        holder.fob.setText("FOB "+albumDirBean.getField());
        holder.time_update.setText("Last Update:"+albumDirBean.getUpdateTime());
        // The listener is replaced on each call so it captures this call's position and bean; a
        // recycled row then reports the item it shows now.
        holder.option_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderOptionListener != null) {
                    orderOptionListener.onOptionOnclick(position_item, albumDirBean, txt_onclic);
                }
            }
        });
        return convertView;
    }



    private class ViewHolder {
        RelativeLayout rr_product;
        ImageView mIvCover;
        TextView mTvTitle;
        TextView fob;
        TextView time_update;
        TextView option_tx;
    }



    /**
     * posion is the list position and view is the option text that was clicked.
     */
    public interface ProductOptionClickedListener {
        void onOptionOnclick(int posion, ProductMGTBean productMGTBean, View view);
    }

}
