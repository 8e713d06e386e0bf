/*
 * Backs a shopping-cart ListView in which each shop section is flattened into a shop-name row, one
 * row per good, and a spacer row. getCount, getItemViewType and relativePosition each walk the
 * sections to map a flat position to a row type, a section index and an index within the section;
 * getItem returns the whole section bean. getView binds rows through two holder classes, writes
 * the cart's goods count and SKU id list to SharedPreferences on every call, and wires checkboxes
 * that update selection flags on the beans before notifying the adapter and the owner through the
 * editShopcartGoodsQuantity callback. Goods rows also offer inline +/- editing and a dimmed popup
 * editor, both bounded below by the first price range's minimum; a changed quantity reaches the
 * callback when the row leaves quantity-edit mode.
 */
package com.garterex.toafrica.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表适配器
 */
public class ShopcartListAdapter extends BaseAdapter {

    /**
     * Row types returned by getItemViewType; getViewTypeCount reports 4, so the values 1 to 3 stay
     * below that count, as ListView recycling requires.
     */
    static final int TYPE_SHOPNAME = 3;
    static final int TYPE_GOODS = 1;
    static final int TYPE_SPACTER = 2;

    protected LayoutInflater layoutInflater;
    /**
     * Holds ShopcartListBean sections despite the wildcard type; every method casts its elements
     * to that class.
     */
    public List<? extends Object> listData;
    /**
     * Read by GoodsHolder.initEvent only when a row is bound, so a change shows only on rows bound
     * afterwards.
     */
    private boolean isEditStatus;

    private editShopcartGoodsQuantity esGoodsQuantity;

    public boolean isEditStatus() {
        return isEditStatus;
    }

    /**
     * Does not refresh the list; rows pick up the new state on their next bind, for example after
     * notifyDataSetChanged.
     */
    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    /**
     * Applies the same select-all flag to every section, then has the owner recompute totals
     * before redrawing.
     */
    public void setSelectStatus(boolean isAll) {

        for (ShopcartListBean shopcartListBean : (List<ShopcartListBean>) listData) {
            shopcartListBean.setSelectAll(isAll);
        }
        esGoodsQuantity.calculateGoodsQuantityPrice();
        notifyDataSetChanged();

    }

    public ShopcartListAdapter(LayoutInflater layoutInflater,
                               List<? extends Object> listData, editShopcartGoodsQuantity esGoodsQuantity) {
        this.layoutInflater = layoutInflater;
        this.listData = listData;
        this.esGoodsQuantity = esGoodsQuantity;
    }

    private Context context;

    /**
     * The context taken from the inflater is used to launch the supplier screen and to show
     * toasts.
     */
    public ShopcartListAdapter(LayoutInflater layoutInflater,
                               List<? extends Object> listData, editShopcartGoodsQuantity esGoodsQuantity,
                               SharedPreferences.Editor edit, SharedPreferences sp) {
        this.layoutInflater = layoutInflater;
        this.context = layoutInflater.getContext();
        this.listData = listData;
        this.esGoodsQuantity = esGoodsQuantity;
        this.edit = edit;
        this.sp = sp;
    }

    @Override
    public int getCount() {
        // Each section contributes a shop-name row, one row per good and a closing spacer, so
        // sections of 2 and 3 goods give 4 + 5 = 9 rows; a null list gives 0.
        int size = 0;
        if (listData != null) {
            for (ShopcartListBean shopcartListBean : (List<ShopcartListBean>) listData) {
                size += (shopcartListBean.getGoodsListSize() + 2);
            }
        }
        return size;
    }

    private SharedPreferences.Editor edit;
    private SharedPreferences sp;

    /**
     * Refilled by getCount_badge with the SKU id of every good in the cart, as strings.
     */
    private List<String> list_cart = new ArrayList<String>();

    /**
     * Returns the total number of goods across all sections and, as a side effect, refills
     * list_cart, so it must run before list_cart is read. When listData is null it returns 0 and
     * leaves list_cart untouched.
     */
    public int getCount_badge() {
        if (listData != null) {
            list_cart.clear();
            int size = 0;
            for (int i = 0; i < listData.size(); i++) {
                size = size + ((ShopcartListBean) listData.get(i)).getGoodsListSize();
                for (int j = 0; j < ((ShopcartListBean) listData.get(i)).getGoodsList().size(); j++) {
                    list_cart.add(((ShopcartListBean) listData.get(i)).getGoodsList().get(j).getSkuId() + "");
                }
            }
            return size;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the section bean, not a single good: with sections of 2 and 3 goods, position 6
        // maps to section 1.
        position = relativePosition(position, true);
        return (ShopcartListBean) listData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // totalPosition tracks each section's header index. Trace with sections of 2 and 3 goods:
        // for position 3, section 0 has its header at 0 and goods at 1..2, and 1 + 2 == 3 gives
        // TYPE_SPACTER; for position 6, section 1 has its header at 4 and goods from 5, and 5 + 3
        // > 6 gives TYPE_GOODS.
        int totalPosition = 0;
        int size = listData.size();
        for (int sectionIndex = 0; sectionIndex < size; sectionIndex++) {

            if (totalPosition == position) {
                return TYPE_SHOPNAME;
            }
            totalPosition++;

            int itemCount = ((ShopcartListBean) listData.get(sectionIndex)).getGoodsListSize();
            if (totalPosition + itemCount > position) {
                return TYPE_GOODS;
            }

            if (totalPosition + itemCount == position) {
                return TYPE_SPACTER;
            }
            totalPosition += itemCount;

            // Skips the spacer so that totalPosition lands on the next section's header.
            totalPosition++;

        }
        // Reached only when the position lies beyond the last section's spacer; BaseAdapter's
        // default type is 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this gives 4.
        return super.getViewTypeCount() + 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);

        // Runs on every row bind. getCount_badge is evaluated first and refills list_cart, which
        // the next put then serializes; commit writes synchronously.
        edit.putInt("cartCount", getCount_badge());
        edit.putString("skuIdCount", UIUtils.ListToString(list_cart));
        UIUtils.ListToString(list_cart);
        edit.commit();

        ShopNameHolder shopHolder = null;
        GoodsHolder goodsHolder = null;

        // A recycled view arrives with the same type as this position, so its tag holds the
        // matching holder; spacer rows have no holder and are reused as they are.
        if ((convertView != null) && (itemViewType == TYPE_SHOPNAME)) {
            shopHolder = (ShopNameHolder) convertView.getTag();
        } else if ((convertView != null) && (itemViewType == TYPE_GOODS)) {
            goodsHolder = (GoodsHolder) convertView.getTag();
        } else if ((convertView != null) && (itemViewType == TYPE_SPACTER)) {

        } else if (itemViewType == TYPE_SHOPNAME) {
            shopHolder = new ShopNameHolder(layoutInflater);
            convertView = shopHolder.getRootView();
            convertView.setTag(shopHolder);
        } else if (itemViewType == TYPE_GOODS) {
            goodsHolder = new GoodsHolder(layoutInflater);
            convertView = goodsHolder.getRootView();
            convertView.setTag(goodsHolder);
        } else {
            // Spacer rows carry no data and no tag.
            convertView = layoutInflater.inflate(
                    R.layout.shopcart_spacingbar_list_item, null);
        }

        if (itemViewType == TYPE_SHOPNAME) {

            shopHolder.shopSelectAll.setOnCheckedChangeListener(null);

            // 一定要在数据赋值钱，否则在new页面时，可能出现数据保存（checkBox的被选状态被设置选择）
            shopHolder.setData((ShopcartListBean) getItem(position), position);
        } else if (itemViewType == TYPE_GOODS) {


            // Index of the good within its section; getItem supplies the section itself.
            int goodsPos = relativePosition(position, false);
            ShopcartListBean shopcartListBean = (ShopcartListBean) getItem(position);
            ShopcartBean cartBean = shopcartListBean.getGoodsList().get(
                    goodsPos);

            // The divider under a good is hidden for the last good of its section, where the
            // spacer row follows.
            if (goodsPos == shopcartListBean.getGoodsListSize() - 1) {
                goodsHolder.iv_shopcart_buttomLine.setVisibility(View.GONE);
            } else {
                goodsHolder.iv_shopcart_buttomLine.setVisibility(View.VISIBLE);
            }
            // As with the shop checkbox, the previous listener is removed before setData calls
            // setChecked, so rebinding a recycled view does not run the old handler with this
            // row's checked state.
            goodsHolder.cb_shopcart_sel.setOnCheckedChangeListener(null);
            goodsHolder.setData(cartBean);
        }
        if (itemViewType == TYPE_GOODS) {
            // Listeners are re-created on every bind and capture this flat position; the section
            // and good indexes are recomputed from it when the box changes.
            goodsHolder.cb_shopcart_sel
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            int k = relativePosition(position, false);
                            int groupPos = relativePosition(position, true);
                            ShopcartListBean shopcartListBean = (ShopcartListBean) listData
                                    .get(groupPos);
                            List<ShopcartBean> goodsList = shopcartListBean
                                    .getGoodsList();
                            goodsList.get(k).setChecked(isChecked);

                            // The shop box mirrors its goods: it is set only when every good in
                            // the section is checked, so unchecking a single good clears it.
                            boolean allChecked = true;
                            for (ShopcartBean shopcartBean : goodsList) {
                                if (!shopcartBean.isChecked()) {
                                    allChecked = false;
                                    break;
                                }
                            }
                            shopcartListBean.setSelect(allChecked);
                            // Redraws first so the shop checkbox reflects setSelect, then has the
                            // owner recompute totals and react to the selection change.
                            notifyDataSetChanged();
                            esGoodsQuantity
                                    .calculateGoodsQuantityPrice();

                            esGoodsQuantity.changeShopcartSel();

                        }
                    });
        } else if (itemViewType == TYPE_SHOPNAME) {

            shopHolder.shopSelectAll
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Passes the shop box state to the section through setSelectAll, then
                            // refreshes and notifies the owner in the same order as the goods
                            // listener.
                            int groupPos = relativePosition(position,
                                    true);
                            ((ShopcartListBean) listData.get(groupPos))
                                    .setSelectAll(isChecked);
                            notifyDataSetChanged();
                            esGoodsQuantity
                                    .calculateGoodsQuantityPrice();
                            esGoodsQuantity.changeShopcartSel();
                        }
                    });
        }
        return convertView;
    }

    /**
     * Maps a flat position to a section index when isShowgroupPos is true, or to a good index
     * within the section when it is false. Each pass computes sectionEnd, the spacer index, and
     * skips sections that end before the position. Trace with sections of 2 and 3 goods and
     * position 6: section 0 ends at 3 < 6, so sectionStart becomes 4; section 1 ends at 8, so the
     * offset is 6 - 4 - 1 = 1, giving section 1 and good 1.
     */
    public int relativePosition(final int position, boolean isShowgroupPos) {

        int goodsPos = 0;
        int groupPos = 0;
        if (position == 0) {
            groupPos = 0;
            goodsPos = 0;
        } else {
            int totalPosition = 0;
            int sectionStart = 0;
            while (true) {
                if (groupPos < listData.size()) {
                    int size = ((ShopcartListBean) listData.get(groupPos))
                            .getGoodsListSize();
                    // index of the spacer closing this section
                    int sectionEnd = totalPosition + size + 1;
                    // The position lies past this section's spacer, so the next section starts
                    // right after it.
                    if (sectionEnd < position) {
                        sectionStart = sectionEnd + 1;
                        totalPosition = sectionStart;
                        groupPos++;
                        continue;
                    }
                    // Spacer positions, like positions beyond the last section, report section 0;
                    // getView never resolves a spacer to a bean.
                    if (sectionEnd == position) {
                        groupPos = 0;
                    }
                } else {
                    groupPos = 0;
                }
                break;
            }
            // For a shop-name row the offset is -1, so goodsPos stays 0.
            int offset = position - sectionStart - 1;
            if (offset >= 0) {
                goodsPos = offset;
            }
        }

        if (isShowgroupPos) {
            return groupPos;
        } else {
            return goodsPos;
        }
    }

    /**
     * Holder for a shop-name row: the shop name, the goods count and the section's select-all
     * checkbox.
     */
    class ShopNameHolder {

        ShopcartListBean shopcartListBean;
        TextView tv_kind;
        TextView shopName;
        CheckBox shopSelectAll;

        private LayoutInflater layoutInflater;
        private View rootView;

        public ShopNameHolder(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
            initView();
        }

        private void initView() {
            rootView = layoutInflater.inflate(R.layout.shopcart_shopname_list_item, null);
            tv_kind = (TextView) rootView.findViewById(R.id.tv_goods_quantity);
            shopName = (TextView) rootView.findViewById(R.id.tv_shopname);
            shopSelectAll = (CheckBox) rootView.findViewById(R.id.cb_shop_sel_all);
        }

        /**
         * position is the flat list position, kept so that the click handler can find the section
         * again.
         */
        public void setData(ShopcartListBean shopcartListBean, final int position) {
            this.shopcartListBean = shopcartListBean;
            shopName.setText(shopcartListBean.getShopname());
            shopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the supplier screen with the supplier id of the section's first good,
                    // passed as a string extra.
                    Intent intent = new Intent(context, SupplyDetailsActivity.class);
                    int groupPos = relativePosition(position, true);
                    intent.putExtra("supplierId", ((ShopcartListBean) listData.get(groupPos)).getGoodsList().get(0).getSupplierUserId() + "");
                    context.startActivity(intent);
                }
            });
            // Shows how many goods the section holds, not the sum of their quantities.
            tv_kind.setText(this.shopcartListBean.getGoodsListSize() + "");
            // The caller has already removed the listener, so this only reflects the bean's state.
            shopSelectAll.setChecked((this.shopcartListBean.isSelect()));
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holder for a goods row: selection box, picture, name, tier price and quantity, plus inline
     * quantity controls and a popup editor that both write into the bound ShopcartBean.
     */
    class GoodsHolder {

        int bindCount = 0;
        CheckBox cb_shopcart_sel;
        ImageView iv_shopcart_pic;
        ImageView iv_shopcart_editqt;
        ImageView iv_shopcart_minus;
        ImageView iv_shopcart_add;
        ImageView iv_shopcart_buttomLine;
        TextView tv_shopcart_name;
        TextView tv_shopcart_price;
        TextView tv_shopcart_quantity;
        TextView tv_shopcart_min;
        Button bt_shopcart_done;
        EditText et_shopcart_edit_quantity;
        LinearLayout ll_shopcart_quantity;


        LayoutInflater layoutInflater;
        View rootView;
        private ShopcartBean shopcartBean;

        /**
         * Quantity at the moment editing started; showEditQuantity(false) compares against it to
         * decide whether to report a change to the owner.
         */
        int goodsQuantityPre;

        public GoodsHolder(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
            initView();
        }

        private void initView() {
            rootView = layoutInflater.inflate(R.layout.shopcart_goods_list_item, null);
            cb_shopcart_sel = (CheckBox) rootView.findViewById(R.id.cb_shopcart_sel);
            iv_shopcart_pic = (ImageView) rootView.findViewById(R.id.iv_shopcart_pic);
            tv_shopcart_name = (TextView) rootView.findViewById(R.id.tv_shopcart_name);
            tv_shopcart_price = (TextView) rootView.findViewById(R.id.tv_shopcart_price);
            tv_shopcart_quantity = (TextView) rootView.findViewById(R.id.tv_shopcart_quantity);
            ll_shopcart_quantity = (LinearLayout) rootView.findViewById(R.id.ll_shopcart_quantity);
            iv_shopcart_minus = (ImageView) rootView.findViewById(R.id.iv_shopcart_minus);
            et_shopcart_edit_quantity = (EditText) rootView.findViewById(R.id.et_shopcart_edit_quantity);
            // TYPE_NULL keeps the soft keyboard from opening on this field; a click opens the
            // popup editor instead.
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
            // The picture is requested at half of these dimension values.
            int picassoWidth = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_supplier_width);
            int picassoHeight = (int) layoutInflater.getContext().getResources().getDimension(R.dimen.picasso_supplier_height);
            ++bindCount;

            this.shopcartBean = shopcartBean;
            // Snapshot taken at bind time, so the showEditQuantity(false) reached through
            // initEvent finds no change and reports nothing.
            goodsQuantityPre = shopcartBean.getGoodsQuantity();

            cb_shopcart_sel.setChecked(shopcartBean.isChecked());
            PicassoUtils.setPicture(layoutInflater.getContext(), shopcartBean.getGoodsImg(), iv_shopcart_pic, picassoWidth / 2, picassoHeight / 2);
            tv_shopcart_name.setText(shopcartBean.getGoodsName());
            // Shows the unit price of the tier matching the current quantity, not that price
            // multiplied by the quantity.
            tv_shopcart_price.setText("$" + getAdjustSkuPrice(shopcartBean.getGoodsQuantity(), shopcartBean));
            tv_shopcart_quantity.setText(shopcartBean.getGoodsQuantity() + "");
            et_shopcart_edit_quantity.setText(shopcartBean.getGoodsQuantity() + "");


            initEvent();

        }

        /**
         * Picks the unit price of the range containing quality. A range whose maxNum is above its
         * minNum is closed [min, max], one whose maxNum is below its minNum is open-ended from
         * minNum, and one where the two are equal never matches. The last matching range wins;
         * with no match the first range's price is used, and null or empty ranges give 0. Example
         * with [1-9 at 5.0], [10-49 at 4.5], [min 50, max 0 at 4.0]: 20 gives 4.5, 60 gives 4.0
         * and 0 gives 5.0.
         */
        public double getAdjustSkuPrice(int quality, ShopcartBean shopcartBean) {
            double price = 0;

            if (shopcartBean.getPriceRanges() == null) {
                return price;
            }
            if (shopcartBean.getPriceRanges().isEmpty()) {
                return price;
            }

            int index = 0;
            for (int i = 0; i < shopcartBean.getPriceRanges().size(); i++) {
                if (((shopcartBean.getPriceRanges().get(i).getMaxNum()) > (shopcartBean.getPriceRanges().get(i).getMinNum())) &&
                        (quality <= (shopcartBean.getPriceRanges().get(i).getMaxNum())) && ((shopcartBean.getPriceRanges().get(i).getMinNum()) <= quality)) {
                    index = i;
                } else if (((shopcartBean.getPriceRanges().get(i).getMaxNum()) < (shopcartBean.getPriceRanges().get(i).getMinNum())) &&
                        (quality >= (shopcartBean.getPriceRanges().get(i).getMinNum()))) {
                    index = i;
                }
            }
            if (index < shopcartBean.getPriceRanges().size()) {
                price = shopcartBean.getPriceRanges().get(index).getPrice();
            }
            return price;
        }


        /**
         * In edit mode only the quantity-edit icon is hidden; otherwise the row is reset to its
         * display layout.
         */
        private void initEvent() {
            if (isEditStatus) {
                iv_shopcart_editqt.setVisibility(View.GONE);
            } else {
                showEditQuantity(false);
            }
        }

        /**
         * With true, swaps the name for the +/- controls and the done button, snapshots the
         * quantity and takes the lower bound from the first price range's minNum, which needs a
         * non-empty range list. With false, restores the display layout and, if the quantity
         * differs from the snapshot, sends it to the owner and recomputes totals.
         */
        public void showEditQuantity(boolean isShow) {
            if (isShow) {

                iv_shopcart_editqt.setVisibility(View.GONE);
                tv_shopcart_name.setVisibility(View.GONE);
                ll_shopcart_quantity.setVisibility(View.VISIBLE);
                bt_shopcart_done.setVisibility(View.VISIBLE);

                goodsQuantityPre = shopcartBean.getGoodsQuantity();
                int skuMinQuantity = shopcartBean.getPriceRanges().get(0).getMinNum();
                editGoodsquantityEvent(skuMinQuantity);
                bt_shopcart_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        showEditQuantity(false);
                    }
                });
            } else {
                iv_shopcart_editqt.setVisibility(View.VISIBLE);
                tv_shopcart_name.setVisibility(View.VISIBLE);
                ll_shopcart_quantity.setVisibility(View.GONE);
                bt_shopcart_done.setVisibility(View.GONE);
                // Changes made with the inline buttons and with the popup both land in the bean,
                // and reach the owner only here, when the row leaves edit mode.
                if (goodsQuantityPre != shopcartBean.getGoodsQuantity()) {
                    esGoodsQuantity.editGoodsQuantity(shopcartBean.getId(), shopcartBean.getGoodsQuantity());
                    esGoodsQuantity.calculateGoodsQuantityPrice();
                }
                iv_shopcart_editqt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        showEditQuantity(true);
                    }
                });
            }
        }

        /**
         * The minus button stops at minNum and the add button has no upper bound; each one updates
         * the field and the bean at once.
         */
        public void editGoodsquantityEvent(final int minNum) {
            iv_shopcart_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int quntity = shopcartBean.getGoodsQuantity();
                    if (quntity > minNum) {
                        et_shopcart_edit_quantity.setText(--quntity + "");
                        shopcartBean.setGoodsQuantity(quntity);
                    }
                }
            });
            iv_shopcart_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int quntity = shopcartBean.getGoodsQuantity();
                    et_shopcart_edit_quantity.setText(++quntity + "");
                    shopcartBean.setGoodsQuantity(quntity);
                }
            });
            et_shopcart_edit_quantity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goodsQuantityPop = shopcartBean.getGoodsQuantity();
                    int skuQuantity_min = shopcartBean.getPriceRanges().get(0).getMinNum();
                    showEditQuantityPop(skuQuantity_min);
                    // The dismiss listener is attached after showEditQuantityPop because that call
                    // creates the PopupWindow held in editQuantityPop.
                    editQuantityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores the full opacity that was dimmed when the popup opened.
                            WindowManager.LayoutParams lp = ((Activity) layoutInflater.getContext()).getWindow().getAttributes();
                            lp.alpha = 1f;
                            ((Activity) layoutInflater.getContext()).getWindow().setAttributes(lp);
                            // The flag is set only by the done button, so cancel or any other
                            // dismissal leaves the bean unchanged.
                            if (goodsQuantityIsChanged) {
                                shopcartBean.setGoodsQuantity(goodsQuantityPop);
                                et_shopcart_edit_quantity.setText(goodsQuantityPop + "");
                            }
                        }
                    });
                }
            });
        }

        /**
         * State shared between the popup's handlers and its dismiss listener: the working quantity
         * and whether done accepted a different value.
         */
        private PopupWindow editQuantityPop;
        int goodsQuantityPop;
        boolean goodsQuantityIsChanged = false;

        /**
         * Opens a popup editor over a window dimmed to 30% alpha. goodsQuantityPopPre keeps the
         * starting value so that done can tell whether anything changed, and the flag is reset on
         * every opening.
         */
        private void showEditQuantityPop(final int minNum) {

            final int goodsQuantityPopPre = goodsQuantityPop;
            goodsQuantityIsChanged = false;

            DisplayMetrics metric = new DisplayMetrics();
            ((Activity) layoutInflater.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
            int height = metric.heightPixels;
            int width = metric.widthPixels;

            WindowManager.LayoutParams lp = ((Activity) layoutInflater.getContext()).getWindow().getAttributes();
            lp.alpha = 0.3f;
            ((Activity) layoutInflater.getContext()).getWindow().setAttributes(lp);

            View popView = layoutInflater.inflate(R.layout.shopcart_edit_quantity_pop, null, false);

            TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_shopcart_pop_cancel);
            TextView tv_done = (TextView) popView.findViewById(R.id.tv_shopcart_pop_done);

            ImageView iv_minus = (ImageView) popView.findViewById(R.id.iv_shopcart_minus);
            ImageView iv_add = (ImageView) popView.findViewById(R.id.iv_shopcart_add);
            final EditText et_shopcart_edit_quantity = (EditText) popView.findViewById(R.id.et_shopcart_edit_quantity);
            et_shopcart_edit_quantity.setFocusable(true);
            et_shopcart_edit_quantity.setText(goodsQuantityPop + "");

            // Sized at 3/5 of the screen width and 1/4 of its height, so 648 by 480 pixels on a
            // 1080 by 1920 display; the last argument makes the popup focusable so that the field
            // can take input.
            editQuantityPop = new PopupWindow(popView, width * 3 / 5, height / 4, true);
            editQuantityPop.setAnimationStyle(R.style.anim_pop_pay_now);//动画
            editQuantityPop.setBackgroundDrawable(new BitmapDrawable());
            // Anchored on the activity's currently focused view, centered with no offset.
            editQuantityPop.showAtLocation(((Activity) layoutInflater.getContext()).getCurrentFocus(), Gravity.CENTER, 0, 0);

            /** 添加 加减按钮事件 **/
            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int num = goodsQuantityPop;
                    // The value never goes below minNum here; the add button below is unbounded.
                    if (num <= minNum) return;
                    goodsQuantityPop = num - 1;
                    et_shopcart_edit_quantity.setText("" + goodsQuantityPop);
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num = goodsQuantityPop;
                    goodsQuantityPop = num + 1;
                    et_shopcart_edit_quantity.setText("" + goodsQuantityPop);
                }
            });

            // Keeps goodsQuantityPop in step with the text, so setText calls from the buttons
            // re-parse the value they just set; an emptied field counts as 0.
            et_shopcart_edit_quantity.addTextChangedListener(new TextWatcher() {
                String temp = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s == null || s.length() == 0) {
                        goodsQuantityPop = 0;
                    } else {
                        goodsQuantityPop = Integer.parseInt(s.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            /** done监听，更新 ***/
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    editQuantityPop.dismiss();
                }
            });
            tv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Below the minimum the popup stays open, shows a toast and resets the value:
                    // with minNum 10 and input 5 it shows 10 and waits for another done.
                    if (goodsQuantityPop < minNum) {
                        Toast.makeText(context, "The input less than minOrder!", Toast.LENGTH_SHORT).show();
                        goodsQuantityPop = minNum;
                        et_shopcart_edit_quantity.setText(minNum + "");
                    } else {
                        // Only an accepted value that differs from the starting one sets the flag
                        // checked by the dismiss listener.
                        if (goodsQuantityPopPre != goodsQuantityPop) goodsQuantityIsChanged = true;
                        editQuantityPop.dismiss();
                    }
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the row id.
        return position;
    }

    /**
     * Callback implemented by the list's owner: editGoodsQuantity receives the bean's id and new
     * quantity, calculateGoodsQuantityPrice recomputes totals after any selection or quantity
     * change, and changeShopcartSel follows every checkbox change.
     */
    public interface editShopcartGoodsQuantity {
        void editGoodsQuantity(int goodsId, int goodsQuantity);

        void calculateGoodsQuantityPrice();

        void changeShopcartSel();
    }

}
