/*
 * Shows editable order-item rows, with image, name, FOB price, quantity, weight and volume, and
 * writes edits back into each item bean. Each getView inflates a new row and builds a ViewHolder.
 * bindData fills the fields and then attaches one text watcher per field. Each non-empty edit
 * updates the bean and passes all four current field strings to the OnUpdateOptionListener given
 * to the constructor.
 */
package com.garterex.toafrica.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.util.List;

public class SupplierEditProductListAdapter extends MyBaseAdapter {

    /**
     * The logger is tagged with the adapter's name and used for per-row debug output in getView.
     */
    private LogUtils logUtils = LogUtils.newInstance("SupplierEditProductListAdapter");

    private OnUpdateOptionListener updateOptionListener;

    public SupplierEditProductListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnUpdateOptionListener updateOptionListener) {
        super(layoutInflater, listData);
        this.updateOptionListener = updateOptionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        OrderDetailBean.ItemBean data;
        // The item is read straight from listData, so the list must hold OrderDetailBean.ItemBean
        // objects.
        data = (OrderDetailBean.ItemBean) listData.get(position);

        // a fresh row is inflated every time, convertView is not reused
        logUtils.logD("pos : " + position + "convertView == null : new convertView. : data : " + data.toString());

        // Inflating with parent and false gives the row its layout parameters without attaching
        // it. A new view is needed because bindData adds watchers each time; a reused view would
        // collect watchers still bound to items shown earlier.
        View view = layoutInflater.inflate(R.layout.supplier_received_order_product_edit_item_layout, parent, false);

        holder = new ViewHolder(view);
        holder.bindData(data);

        view.setTag(holder);

        return view;
    }

    public void updateEditData(){
    }

    public class ViewHolder implements View.OnClickListener{
        View contentView;
        ImageView mIvProductImage;
        TextView mTvProductName;
        EditText mEtProductFobPrice;
        EditText mEtProductQuantity;
        EditText mEtProductWeight;
        EditText mEtProductVolume;
        TextView mTvQuantity;

        OrderDetailBean.ItemBean data;

        int width;
        int height;

        public ViewHolder(View contentView){
            this.contentView = contentView;
            mIvProductImage = (ImageView) contentView.findViewById(R.id.iv_order_item_image);
            mTvProductName = (TextView) contentView.findViewById(R.id.tv_order_product_name);
            mEtProductFobPrice = (EditText) contentView.findViewById(R.id.et_order_product_edit_fob_price);
            mEtProductQuantity = (EditText) contentView.findViewById(R.id.et_order_product_edit_fob_quantity);
            mEtProductWeight = (EditText) contentView.findViewById(R.id.et_order_product_edit_fob_weight);
            mEtProductVolume = (EditText) contentView.findViewById(R.id.et_order_product_edit_fob_volume);
            mTvQuantity = (TextView) contentView.findViewById(R.id.tv_quantity);

            // The 100dp image size is converted to pixels once for each holder and passed to every
            // image load.
            width = UIUtils.dip2px(contentView.getContext(), 100);
            height = UIUtils.dip2px(contentView.getContext(), 100);
        }

        /**
         * Text is filled before the watchers are attached, so the initial setText calls do not
         * fire them or call the listener.
         */
        public void bindData(final OrderDetailBean.ItemBean data){
            this.data = data;

            // image_default and error are passed as the two fallback drawables for the goods
            // image.
            PicassoUtils.setPicture(contentView.getContext(), data.getGoodsImg(), mIvProductImage, width, height, R.drawable.image_default, R.drawable.error);
            mTvProductName.setText(data.getGoodsName());
            mEtProductFobPrice.setText(data.getGoodsPrice());
            mEtProductQuantity.setText(data.getQuantity());
            mEtProductWeight.setText(data.getTotalWeight());
            mEtProductVolume.setText(data.getTotalVolume());

            // Every field points to this holder's onClick, which has an empty body.
            mEtProductFobPrice.setOnClickListener(this);
            mEtProductQuantity.setOnClickListener(this);
            mEtProductWeight.setOnClickListener(this);
            mEtProductVolume.setOnClickListener(this);


            // The label takes the item's unit, for example "Quantity (kg) : " when the unit is kg.
            mTvQuantity.setText("Quantity (" + data.getMeasureUnit() + ") : ");

            mEtProductFobPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = mEtProductFobPrice.getText().toString();
                    // An empty field is skipped, so clearing the price leaves the bean's earlier
                    // value and sends nothing to the listener.
                    if (!TextUtils.isEmpty(temp)) {
                        data.setGoodsPrice(s.toString());

                        // The listener is called with no null check, so the adapter needs a
                        // non-null listener before any edit reaches this line.
                        updateOptionListener.updateEditData(temp, mEtProductQuantity.getText().toString(), mEtProductWeight.getText().toString(), mEtProductVolume.getText().toString());
                    }
                }
            });

            mEtProductQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String temp = mEtProductQuantity.getText().toString();

                    if (!TextUtils.isEmpty(temp)) {

                        data.setQuantity(s.toString());

                        // The quantity is sent in the second slot; the other three slots are read
                        // fresh from their fields.
                        updateOptionListener.updateEditData(mEtProductFobPrice.getText().toString(), temp, mEtProductWeight.getText().toString(), mEtProductVolume.getText().toString());
                    }
                }
            });

            mEtProductWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Weight and volume read the text from the Editable rather than from the
                    // field; for the same edit this gives the same string.
                    String temp = s.toString();
                    if (!TextUtils.isEmpty(temp)) {
                        data.setTotalWeight(s.toString());

                        updateOptionListener.updateEditData(mEtProductFobPrice.getText().toString(), mEtProductQuantity.getText().toString(), temp, mEtProductVolume.getText().toString());
                    }
                }
            });

            mEtProductVolume.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    if (!TextUtils.isEmpty(temp)) {
                        data.setTotalVolume(s.toString());

                        updateOptionListener.updateEditData(mEtProductFobPrice.getText().toString(), mEtProductQuantity.getText().toString(), mEtProductWeight.getText().toString(), temp);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
        }

        /**
         * Returns the plain product with no rounding; for example, 2.5 × 4 gives 10.0.
         */
        public double caculateProductsPrice(double fobPrice, double quantity){

            return fobPrice * quantity;
        }
    }

    /**
     * Arguments always come in the order price, quantity, weight, volume, whichever field changed.
     */
    public interface OnUpdateOptionListener{
        void updateEditData(String fobPrice, String quantity, String weight, String volume);
    }
}
