/*
 * Lists managed products with a picture, name, price and three action icons, and sends each tap to
 * a PMGTItemOpertionListener together with the product and the tapped icon. The "other" icon is
 * wired on every row. Share and edit are wired only when the list type is "onSale" and hidden when
 * it is "noPass". Each wired icon also carries the product id as a string tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import java.util.List;

public class ProductMGTListAdapter extends MyBaseAdapter {


    /**
     * The list mode. "onSale" and "noPass" change the share and edit icons; any other value, or
     * null, leaves them as laid out and without handlers.
     */
    private String type;
    private PMGTItemOpertionListener pMGTItemOpertionListener;
    private ViewHolder holder;

    public ProductMGTListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, String type, PMGTItemOpertionListener listener) {
        super(layoutInflater, listData);
        this.type = type;
        pMGTItemOpertionListener = listener;
    }

    /**
     * Leaves type and listener null, so rows get neither share nor edit handlers and those icons
     * stay visible.
     */
    public ProductMGTListAdapter(
            LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductMGTBean productMGTBean = (ProductMGTBean) getItem(position);
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // without attaching the row itself.
            convertView = layoutInflater.inflate(R.layout.product_mgt_list_item, parent, false);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.iv_other = (ImageView) convertView.findViewById(R.id.iv_other);
            holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicassoUtils.setPicture(layoutInflater.getContext(), productMGTBean.getCoverUrl(), holder.iv_pic, 150, 150);
        holder.tv_productname.setText(productMGTBean.getGoodsName());
        String symbol_coin = layoutInflater.getContext().getString(R.string.symbol_coin);
        holder.tv_price.setText(symbol_coin + productMGTBean.getField());
        // Prints each bound product's id and position to standard output.
        System.out.println("...................... ID : " + productMGTBean.getId() + " position : " + position);
        // The id as a string: 42 becomes "42". In onSale mode, share and edit get the same tag.
        holder.iv_other.setTag("" + productMGTBean.getId());
        // Listeners are set on every bind, so each one captures the product of the row being
        // bound, not of an earlier use of the recycled view.
        holder.iv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pMGTItemOpertionListener.selectItemOther(productMGTBean, (ImageView) v);
            }
        });
        // Putting the constant first lets a null type from the two-argument constructor fall
        // through without an exception.
        if ("onSale".equals(type)) {
            holder.iv_share.setTag("" + productMGTBean.getId());
            holder.iv_edit.setTag("" + productMGTBean.getId());
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pMGTItemOpertionListener.selectItemShare(productMGTBean, (ImageView) v);
                }
            });
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pMGTItemOpertionListener.selectItemEdit(productMGTBean, (ImageView) v);
                }
            });
        } else if ("noPass".equals(type)) {
            // GONE hides both icons and frees their space.
            holder.iv_share.setVisibility(View.GONE);
            holder.iv_edit.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * One callback per icon, each receiving the product of the tapped row and the icon view
     * itself.
     */
    public interface PMGTItemOpertionListener {
        void selectItemShare(ProductMGTBean productMGTBean, ImageView imageView);

        void selectItemEdit(ProductMGTBean productMGTBean, ImageView imageView);

        void selectItemOther(ProductMGTBean productMGTBean, ImageView imageView);
    }

    static class ViewHolder {
        public ImageView iv_pic;
        public TextView tv_productname;
        public TextView tv_price;
        public ImageView iv_other;
        public ImageView iv_share;
        public ImageView iv_edit;
    }


}
