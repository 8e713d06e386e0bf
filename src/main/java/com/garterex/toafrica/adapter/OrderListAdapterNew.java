/*
 * Lays out a checkout list in which each shop in the selected list becomes a block of rows: a
 * title row, one row per item, a settlement row with the shop's subtotal and optional service
 * charge, and a spacer row between blocks. getCount, getItemViewType and relativePosition all walk
 * the shop list with the same block arithmetic to turn a flat position into a row type, a shop
 * index and an item index. getView uses those results to pick a view holder and fill it.
 * Confirming a quantity in an item row writes it into the shared bean, refreshes the list and
 * reports it through the editShopcartGoodsQuantity callback. Any item carrying an inquiry price
 * makes its totals show "Negotiated Price" instead of a sum.
 */
package com.garterex.toafrica.adapter;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapterNew extends BaseAdapter {

    LayoutInflater             layoutInflater;
    /**
     * The caller's list is kept by reference, and every position calculation reads it live, so the
     * caller must call notifyDataSetChanged after changing it.
     */
    ArrayList<ShopcartListBean> listSelectedData;
    /**
     * Receives confirmed quantity edits; the Done handler calls it without a null check, so it
     * must be set before an item row can be edited.
     */
    private editShopcartGoodsQuantity esGoodsQuantity;
    /**
     * Row type codes returned by getItemViewType and switched on in getView; they must stay
     * distinct, because getView casts a recycled view's tag according to its type.
     */
    final static int   TYPE_SPACTER = 1+1;
    final static int   TYPE_GOODS   = 1;
    final static int   TYPE_SHOPNAME = 3;
    final static int   TYPE_SETTLEMENT = 4;
    final static int   TYPE_SUMSETTLEMENT = 5;
    /**
     * When true, the settlement rows add a service charge based on 3% of the subtotal and shape it
     * through getServiceCharge.
     */
    private boolean purchasingAgent;


    /**
     * The Done handler calls editGoodsQuantity and then calculateGoodsQuantityPrice, both after
     * the bean is updated and the list is refreshed.
     */
    public interface editShopcartGoodsQuantity{
        void   editGoodsQuantity(int goodsId, int newQuantity);
        void   calculateGoodsQuantityPrice();
    }

    public OrderListAdapterNew(LayoutInflater layoutInflater
            ,ArrayList<ShopcartListBean> list,editShopcartGoodsQuantity esGoodsQuantity,boolean purchasingAgent){
        this.layoutInflater=layoutInflater;
        this.listSelectedData = list;
        this.esGoodsQuantity=esGoodsQuantity;
        this.purchasingAgent = purchasingAgent;
    }



    @Override
    public int getCount() {
        int ilistcount = 0;
        if (listSelectedData != null) {
            for(ShopcartListBean shopCartListBean: listSelectedData){
                // shop name + goods + settlement + spacer
                int ix =  1+ 1+ shopCartListBean.getGoodsListSize()+1;
                ilistcount += ix;
            }
            // The last shop has no spacer after it, so one row is removed; e.g. shops with 2 and 1
            // goods give 5 + 4 - 1 = 8 rows, at positions 0 to 7.
            ilistcount--;


        }
        return ilistcount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole shop bean for any row in that shop's block; goods rows pick their item
        // afterwards with relativePosition(position, false).
        int sp = relativePosition(position, true);
        return listSelectedData.get(sp);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // uiCount holds the position of the current shop's title row; e.g. with 2 goods, 0 is the
        // title, 1 and 2 are goods, 3 is the settlement row, 4 is the spacer, and the next title
        // is at 5.
        int uiCount = 0;

        for (int index = 0; index < listSelectedData.size(); index++) {
            if (uiCount == position){
                return TYPE_SHOPNAME;
            }
            uiCount++;
            uiCount += listSelectedData.get(index).getGoodsListSize();
            if (uiCount > position){
                return TYPE_GOODS;
            }
            if (uiCount == position){
                return TYPE_SETTLEMENT;
            }
            if (uiCount+1 == position){
                return TYPE_SPACTER;
            }
            // Steps past the settlement and spacer rows to the next shop's title position.
            uiCount += 2;

        }


        // Positions past the last block fall through to BaseAdapter's default type 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default is 1, so five view types are declared for recycling.
        return super.getViewTypeCount() + 4;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        OrderTitileHolder holder1 = null;
        OrderGoodsHolder holder2 = null;
        SettlementHolder holder3=null;
        SumSettlementHolder holder4=null;


        View view = convertView;
        // ListView hands back a convertView only for the same view type, so the tag cast matches
        // the holder created for that type; recycled spacer views are reused unchanged.
        if (view != null && itemViewType==TYPE_SHOPNAME){
            holder1 = (OrderTitileHolder) view.getTag();
        }else if (view != null && itemViewType==TYPE_GOODS){
            holder2 = (OrderGoodsHolder) view.getTag();

        }else if (view != null && itemViewType==TYPE_SETTLEMENT){
            holder3 = (SettlementHolder) view.getTag();

        }
        else if (view != null && itemViewType==TYPE_SUMSETTLEMENT){
            holder4 = (SumSettlementHolder) view.getTag();

        }
        else if (view != null && itemViewType==TYPE_SPACTER){


        }else if (itemViewType==TYPE_SHOPNAME){
            holder1 = new OrderTitileHolder(layoutInflater);
            view = holder1.getRootView();

            view.setTag(holder1);



        }else if (itemViewType==TYPE_GOODS){
            holder2 = new OrderGoodsHolder(layoutInflater);
            view = holder2.getRootView();
            view.setTag(holder2);




        }else if (itemViewType==TYPE_SETTLEMENT){
            holder3 = new SettlementHolder(layoutInflater);
            view = holder3.getRootVIew();
            view.setTag(holder3);




        }
        else if (itemViewType==TYPE_SUMSETTLEMENT){
            holder4 = new SumSettlementHolder(layoutInflater);
            view = holder4.getRootVIew();
            view.setTag(holder4);




        }else {
            // Spacer rows carry no data, so they get no holder.
            view = layoutInflater.inflate(R.layout.shopcart_spacingbar_list_item,null);
        }




        if (itemViewType==TYPE_SHOPNAME){
            int relativePosition = relativePosition(position, true);
            // Titles show a 1-based order number, e.g. the second shop reads "Order2".
            holder1.setData(((ShopcartListBean)(getItem(position))).getShopname(),relativePosition+1);
        }else if (itemViewType==TYPE_GOODS){

            int goodpos = relativePosition(position,false);

            holder2.setData(((ShopcartListBean)(getItem(position))).getGoodsList().get(goodpos));
        }else if (itemViewType==TYPE_SETTLEMENT){

            holder3.setData(((ShopcartListBean)getItem(position)));
        }else if (itemViewType==TYPE_SUMSETTLEMENT){

            holder4.setData(calculateOrderTotalPrice());
        }


        return view;
    }
    /**
     * Sums price times quantity across every shop in a double, but returns null as soon as any
     * item has an inquiry price; SumSettlementHolder shows that null as "Negotiated Price".
     */
    private  BigDecimal calculateOrderTotalPrice() {
        double orderTotalPrice = 0;
        for (ShopcartListBean shopcartBean : listSelectedData) {
            for (ShopcartBean good : shopcartBean.getGoodsList()){
                if (good.getInquiryPrice() == null){
                    orderTotalPrice = orderTotalPrice + good.getSkuPrice()*good.getGoodsQuantity();
                }else {
                    return  null;
                }
            }

        }
        // new BigDecimal(double) takes the exact binary value of the sum, which is then rounded
        // half-up to two decimals.
        BigDecimal bigDecimalPrice =  new BigDecimal(orderTotalPrice);
        bigDecimalPrice = bigDecimalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);

        return  bigDecimalPrice;
    }

    class OrderTitileHolder {
        View rootView;

        private TextView tv_ol_title;
        private TextView tv_ol_number;
        String title;

        public OrderTitileHolder(LayoutInflater inflater) {
            rootView = inflater.inflate(R.layout.order_title_list_item, null);
            initView();
        }

        private void setData(String title,int number) {
            tv_ol_title.setText(title);
            tv_ol_number.setText("Order"+number);
        }


        private void initView() {
            tv_ol_title = (TextView) rootView.findViewById(R.id.tv_ol_title);
            tv_ol_number= (TextView) rootView.findViewById(R.id.tv_ol_number);
        }

        public View getRootView() {
            return rootView;
        }

    }

    /**
     * Holder for a shop's settlement row, which shows the subtotal, the optional service charge
     * and their sum.
     */
    class SettlementHolder {
        private View rootView;
        private TextView tv_ol_total;

        private TextView ot;

        private TextView psc;
        private TextView tv_psc;
        public SettlementHolder(LayoutInflater inflater) {
            rootView = inflater.inflate(R.layout.order_settlement_list_item, null);
            tv_ol_total = (TextView) rootView.findViewById(R.id.tv_ol_total);
            ot = (TextView) rootView.findViewById(R.id.ot);
            psc = (TextView) rootView.findViewById(R.id.psc);
            tv_psc = (TextView) rootView.findViewById(R.id.tv_psc);


        }

        public View getRootVIew() {
            return rootView;
        }
        public void setData(ShopcartListBean shopcartListBean) {
            List<ShopcartBean> goodsList = shopcartListBean.getGoodsList();
            // Any item with an inquiry price makes the whole shop show "Negotiated Price".
            if (goodsList == null || goodsList.get(0) == null || goodsList.get(0).getInquiryPrice() != null){
                tv_ol_total.setText("Negotiated Price");
                ot.setText("Negotiated Price");
                psc.setVisibility(View.GONE);
                tv_psc.setVisibility(View.GONE);
            }else {
                double total =0.0;

                for(ShopcartBean good: goodsList){
                    if (good.getInquiryPrice() != null){
                        tv_ol_total.setText("Negotiated Price");
                        ot.setText("Negotiated Price");
                        psc.setVisibility(View.GONE);
                        tv_psc.setVisibility(View.GONE);
                        return;
                    }
                    total += good.getSkuPrice()*good.getGoodsQuantity();
                }
                BigDecimal bd = new BigDecimal(total);
                String psch ="0";
                if(purchasingAgent){
                    psc.setVisibility(View.VISIBLE);
                    tv_psc.setVisibility(View.VISIBLE);
                }else {
                    psc.setVisibility(View.GONE);
                    tv_psc.setVisibility(View.GONE);
                }

                // The subtotal is rounded before the charge is taken, so a charge of 3% on scale 2
                // gives scale 4, e.g. 5000.00 gives 150.0000, which is kept and shown, making a
                // total of 5150.0000.
                bd = bd.setScale(2, RoundingMode.HALF_UP);
                if (purchasingAgent){
                    psch = getServiceCharge(bd.multiply(new BigDecimal("0.03")));
                }
                if (purchasingAgent){
                    tv_psc.setText("$"+psch);
                }

                tv_ol_total.setText("$"+bd.toPlainString());
                // When purchasingAgent is false, psch stays "0", so the shown total equals the
                // subtotal.
                ot.setText("$"+(bd.add(new BigDecimal(psch))).toPlainString());
            }



        }

        /**
         * Keeps the amount only when it is strictly between 100 and 400, returns "400" above 400,
         * and returns "100" otherwise, e.g. 3% of 1000.00 is 30.0000, which becomes 100.
         * Comparisons go through floatValue, and the callers here always pass a non-null product.
         */
        private String getServiceCharge(BigDecimal bd) {
            String psch ;
            if (bd !=null){
                if (100F < bd.floatValue() && 400F > bd.floatValue()){
                    psch = bd.toPlainString();

                }else if (400F < bd.floatValue()){
                    psch = "400";
                }else {
                    psch ="100";
                }

            }else {
                psch ="0";
            }
            return psch;
        }
    }

    // Maps an adapter position to the shop index (shopposition) or to the goods index inside that shop.
    private int relativePosition(int position, boolean shopposition) {
        int iposition =0;
        int cpSpPosition=0;
        int shopindex=0;
        // Position 0 is always the first shop's title, so both results are 0 without walking the
        // list.
        if (position != 0){
            int until =0;

            int ilg=listSelectedData.size();
            for (int index = 0; index < ilg; index++) {
                int cccpos = listSelectedData.get(index).getGoodsListSize();
                // until is this shop's spacer position, counted from its title at cpSpPosition;
                // e.g. with shops of 2 and 1 goods, position 6 gives until 4 and then 8, so the
                // result is shop 1 with goods index 6 - 5 - 1 = 0.
                until = cpSpPosition + 2 + cccpos;
                if (until > position){
                    shopindex =index;
                    break;
                }

                // A spacer row reports shop 0 and stops the walk without moving cpSpPosition.
                if (until == position){
                    shopindex =0;
                    break;
                }
                cpSpPosition = until+1;

            }
            // Goods index is the offset from the title row minus one; the title row itself gives
            // -1, which is clamped to 0.
            iposition = position - cpSpPosition-1;
            if (iposition < 0){
                iposition =0;
            }
        }

        return shopposition ? shopindex : iposition;
    }


    /**
     * Item-row holder; setData replaces shopcartBean each time the view is rebound, so the click
     * listeners act on the item currently shown rather than the one present when they were
     * attached.
     */
    class OrderGoodsHolder {



        View	rootView;

        private ShopcartBean shopcartBean;
        TextView fob_sum_price;
        CheckBox cb_shopcart_sel;
        ImageView iv_shopcart_pic;
        TextView  tv_shopcart_name;
        TextView tv_shopcart_price;
        TextView tv_shopcart_quantity;
        LinearLayout ll_shopcart_quantity;
        ImageView iv_shopcart_minus;
        EditText et_shopcart_edit_quantity;
        ImageView iv_shopcart_add;
        Button bt_shopcart_done;
        ImageView iv_shopcart_editqt;
        ImageView iv_shopcart_buttomLine;
        TextView tv_shopcart_min;
        LayoutInflater layoutInflater;


        public OrderGoodsHolder(LayoutInflater layoutInflater) {
            this.layoutInflater =layoutInflater;
            initView();
            initEvent();

        }

        private void initView() {
            rootView = layoutInflater.inflate(R.layout.ordersubmit_goods_list_item,null);
            fob_sum_price = (TextView) rootView.findViewById(R.id.fob_sum_price);

            cb_shopcart_sel = (CheckBox) rootView.findViewById(R.id.cb_shopcart_sel);
            cb_shopcart_sel.setVisibility(View.GONE);
            iv_shopcart_pic = (ImageView) rootView.findViewById(R.id.iv_shopcart_pic);
            tv_shopcart_name = (TextView) rootView.findViewById(R.id.tv_shopcart_name);
            tv_shopcart_price = (TextView) rootView.findViewById(R.id.tv_shopcart_price);
            tv_shopcart_quantity = (TextView) rootView.findViewById(R.id.tv_shopcart_quantity);
            ll_shopcart_quantity = (LinearLayout) rootView.findViewById(R.id.ll_shopcart_quantity);
            iv_shopcart_minus = (ImageView) rootView.findViewById(R.id.iv_shopcart_minus);
            et_shopcart_edit_quantity = (EditText) rootView.findViewById(R.id.et_shopcart_edit_quantity);
            // TYPE_NULL keeps the soft keyboard from opening, so the quantity changes through the
            // minus and add buttons.
            et_shopcart_edit_quantity.setInputType(InputType.TYPE_NULL);
            iv_shopcart_add = (ImageView) rootView.findViewById(R.id.iv_shopcart_add);
            bt_shopcart_done = (Button) rootView.findViewById(R.id.bt_shopcart_done);
            iv_shopcart_editqt = (ImageView) rootView.findViewById(R.id.iv_shopcart_editqt);
            iv_shopcart_buttomLine = (ImageView) rootView.findViewById(R.id.iv_shopcart_buttomLine);
            tv_shopcart_min = (TextView) rootView.findViewById(R.id.tv_shopcart_min);

        }

        public View getRootView() {
            return rootView;
        }

        public void setData(ShopcartBean shopcartBean) {
            this.shopcartBean = shopcartBean;
            PicassoUtils.setPicture(layoutInflater.getContext(), shopcartBean.getGoodsImg(), iv_shopcart_pic, 150, 150);
            // The double product goes through its String form before BigDecimal and is then
            // rounded half-up to two decimals, so a long binary tail collapses to cents.
            String spp = shopcartBean.getSkuPrice()*shopcartBean.getGoodsQuantity()+"";
            BigDecimal bdsp = new BigDecimal(spp);
            bdsp = bdsp.setScale(2, BigDecimal.ROUND_HALF_UP);

            fob_sum_price.setText("$:"+bdsp);
            tv_shopcart_name.setText(shopcartBean.getGoodsName());
            // The unit price shows the inquiry price when one is set, otherwise the SKU price.
            if (shopcartBean.getInquiryPrice() == null){
                tv_shopcart_price.setText("$"+shopcartBean.getSkuPrice());
            }else {
                tv_shopcart_price.setText("$"+shopcartBean.getInquiryPrice());

            }

            tv_shopcart_quantity.setText(shopcartBean.getGoodsQuantity()+"");
            et_shopcart_edit_quantity.setText(shopcartBean.getGoodsQuantity()+"");
        }

        private void initEvent() {
            // Rows start in display mode, with the quantity editor and Done button hidden.
            showEditQuantity(false);


        }

        /**
         * Each call attaches fresh click listeners, which replace the ones set by the previous
         * call on the same views.
         */
        public void showEditQuantity(boolean showEditQuantity) {
            if (showEditQuantity){
                iv_shopcart_editqt.setVisibility(View.GONE);
                tv_shopcart_name.setVisibility(View.GONE);
                ll_shopcart_quantity.setVisibility(View.VISIBLE);
                bt_shopcart_done.setVisibility(View.VISIBLE);
                editGoodsquantity();
                bt_shopcart_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // parseInt throws on empty or non-numeric text; negative values become 1
                        // while 0 is kept. The bean is updated and the list refreshed before the
                        // host is told.
                        int newQuantity = Integer.parseInt(et_shopcart_edit_quantity.getText().toString().trim());
                        shopcartBean.setGoodsQuantity(newQuantity<0?1:newQuantity);
                        notifyDataSetChanged();
                        esGoodsQuantity.editGoodsQuantity(shopcartBean.getId(), shopcartBean.getGoodsQuantity());
                        esGoodsQuantity.calculateGoodsQuantityPrice();

                        showEditQuantity(false);

                    }
                });


            }else {

                iv_shopcart_editqt.setVisibility(View.INVISIBLE);
                tv_shopcart_name.setVisibility(View.VISIBLE);
                ll_shopcart_quantity.setVisibility(View.GONE);
                bt_shopcart_done.setVisibility(View.GONE);
                iv_shopcart_editqt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditQuantity(true);
                    }
                });

            }

        }
        public void editGoodsquantity(){
            iv_shopcart_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantity = shopcartBean.getGoodsQuantity();
                    // Stops at 1; the bean changes at once, but the list refreshes and the host
                    // hears of it only when Done is pressed.
                    if(quantity>1){
                        quantity--;
                        et_shopcart_edit_quantity.setText(quantity+"");
                        shopcartBean.setGoodsQuantity(quantity);
                    }

                }
            });


            iv_shopcart_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantity = shopcartBean.getGoodsQuantity();
                    // There is no upper bound on the quantity here.
                    quantity++;
                    et_shopcart_edit_quantity.setText(quantity+"");
                    shopcartBean.setGoodsQuantity(quantity);
                }
            });

        }
    }

    /**
     * Holder for the grand-total row, filled from calculateOrderTotalPrice, where null means a
     * negotiated price.
     */
    class SumSettlementHolder {
        private View rootView;
        private TextView tv_ol_total_;

        private TextView ot_;

        private TextView psc_;
        private TextView tv_psc_;
        public SumSettlementHolder(LayoutInflater inflater) {
            rootView = inflater.inflate(R.layout.order_sum_grandtotal, null);
            tv_ol_total_ = (TextView) rootView.findViewById(R.id.tv_ol_total_);
            ot_ = (TextView) rootView.findViewById(R.id.ot_);
            psc_ = (TextView) rootView.findViewById(R.id.psc_);
            tv_psc_ = (TextView) rootView.findViewById(R.id.tv_psc_);


        }

        public View getRootVIew() {
            return rootView;
        }

        public void setData(BigDecimal bd) {
            // The charge rows appear only when purchasingAgent is true and a numeric total exists.
            if(purchasingAgent&&bd != null){
                psc_.setVisibility(View.VISIBLE);
                tv_psc_.setVisibility(View.VISIBLE);
            }else {
                psc_.setVisibility(View.GONE);
                tv_psc_.setVisibility(View.GONE);
            }


            if (bd != null){
                String psch ="0";
                bd = bd.setScale(2, RoundingMode.HALF_UP);

                if (purchasingAgent){
                    // Applies the same 3% rule and bounds as the per-shop settlement row.
                    psch = getServiceCharge(bd.multiply(new BigDecimal("0.03")));
                }

                if (purchasingAgent){
                    tv_psc_.setText("$"+psch);
                }

                tv_ol_total_.setText("$"+bd);
                ot_.setText("$"+(bd.add(new BigDecimal(psch))).toPlainString());
            }else {
                tv_ol_total_.setText("Negotiated Price");
                ot_.setText("Negotiated Price");
            }



        }

        /**
         * Uses the same branches as SettlementHolder.getServiceCharge; the two must be changed
         * together to keep the per-shop and grand-total charges consistent.
         */
        private String getServiceCharge(BigDecimal bd) {
            String psch ;
            if (bd !=null){
                if (100F < bd.floatValue() && 400F > bd.floatValue()){
                    psch = bd.toPlainString();

                }else if (400F < bd.floatValue()){
                    psch = "400";
                }else {
                    psch ="100";
                }

            }else {
                psch ="0";
            }
            return psch;
        }
    }


}
