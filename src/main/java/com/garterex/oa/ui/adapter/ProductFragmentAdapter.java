/*
 * Fills a product list: each row shows a product's cover image, name, price text and minimum
 * order. getView reuses row views through a tag-stored holder and reads the product from the list
 * given to the constructor. It shows a price range or a single price, depending on the product's
 * enquiry flag.
 */
package com.garterex.oa.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.rim.sdk.R;

import java.util.List;

public class ProductFragmentAdapter extends BaseAdapter {
    private static final String TAG = "ProductFragmentAdapter";
    private Activity activity;

    private List<AmanboProduct> list;

    public ProductFragmentAdapter(Activity activity, List<AmanboProduct> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list and does not throw.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conVertView, ViewGroup parent) {
        ViewHolder holder;
        if (conVertView == null) {
            conVertView = LayoutInflater.from(activity).inflate(
                    R.layout.fragment_product_item, null, false);
            holder = new ViewHolder();

            holder.mLlContainer = (ImageView) conVertView
                    .findViewById(R.id.img_product_fragment);
            holder.mIvCover = (TextView) conVertView
                    .findViewById(R.id.tx_pro_name);
            holder.mIvFob = (TextView) conVertView.findViewById(R.id.fob_price);
            holder.mImMinOrder = (TextView) conVertView.findViewById(R.id.pro_min_order);
            conVertView.setTag(holder);
        } else {
            holder = (ViewHolder) conVertView.getTag();
        }

        AmanboProduct item = (AmanboProduct) getItem(position);

        // The cover is requested on every bind, so a recycled row's image view is aimed at the
        // product now shown.
        IconLoader.getInstace(activity).requestIcon(activity, item.getCoverUrl(), holder.mLlContainer);

        holder.mIvCover.setText(item.getGoodsName());
        // A non-null, non-zero enquiry flag shows the FOB range, so FOB prices 5 and 9 give "$5-
        // $9". A null or zero flag shows the single minimum price, so 5 gives "$ 5".
        if (item.getIsEnquiry() != null && item.getIsEnquiry() != 0) {
            holder.mIvFob.setText("$" + item.getFobMinPrice() + "- $" + item.getFobMaxPrice());
        } else {
            holder.mIvFob.setText("$ " + item.getMinPrice().toString());
        }
        holder.mImMinOrder.setText("Min.Order : " + item.getMinNum());
        return conVertView;
    }

    private static class ViewHolder {
        TextView mIvCover;

        TextView mIvFob;

        TextView mImMinOrder;
        ImageView mLlContainer;

    }
}
