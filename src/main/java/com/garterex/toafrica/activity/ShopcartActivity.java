/*
 * Shows the user's shopping cart as a list of goods grouped by supplier, with a select-all box, a
 * running price total and a bottom button that either checks out or deletes, depending on edit
 * mode. obtainXListViewData asks ShopcartPresenter for a page of cart items. shopcartResult groups
 * them into ShopcartListBean rows held in the inherited listXListViewData, which the adapter
 * renders and which the later steps read. The title checkbox switches edit mode, so the same
 * button either sends the checked goods to OrderSubmitActivity or deletes them through the
 * presenter. Delete results then prune the list and the sku ids kept in shared preferences, using
 * sbSkuids, which is built just before the request.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ShopcartListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.presenter.ShopcartPresenter;
import com.garterex.toafrica.view.IShopcartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：购物车列表页
 */
public class ShopcartActivity extends BaseActivity<ShopcartPresenter>
        implements IShopcartView,
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, ShopcartListAdapter.editShopcartGoodsQuantity {

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private CheckBox cb_title_right;

    /**
     * Bottom select-all box. It is wired with a click listener, so the setChecked calls in
     * changeShopcartSel and onRefresh change how it looks without pushing a new state to the
     * adapter.
     */
    private CheckBox cb_shopcart_sel;
    private TextView tv_shopcart_desall;
    private TextView tv_shopcart_total;
    private TextView tv_shopcart_price;
    private Button bt_shopcart_CheckOut;
    private LinearLayout ll_shopcart_pri;
    /**
     * Groups holding only the checked goods, rebuilt from listXListViewData on each
     * checkout-button tap and then either passed to OrderSubmitActivity or used to collect ids for
     * deletion.
     */
    private ArrayList<ShopcartListBean> listSelectedData;
    /**
     * Created on the first successful load and reused afterwards; it stays null until then, so
     * code that may run earlier checks it first.
     */
    private ShopcartListAdapter scListAdapter;
    private String countryCode;

    @Override
    protected void initView() {
        setContentView(R.layout.shopcart);
        initTitleView();
        initXListView();
        cb_shopcart_sel = (CheckBox) findViewById(R.id.cb_shopcart_select);
        tv_shopcart_desall = (TextView) findViewById(R.id.tv_shopcart_desall);
        ll_shopcart_pri = (LinearLayout) findViewById(R.id.ll_shopcart_pri);
        tv_shopcart_total = (TextView) findViewById(R.id.tv_shopcart_total);
        tv_shopcart_price = (TextView) findViewById(R.id.tv_shopcart_price);
        bt_shopcart_CheckOut = (Button) findViewById(R.id.bt_shopcart_CheckOut);
        //Set the listener
        cb_shopcart_sel.setOnClickListener(this);
        String shopcartTotal = resources.getString(R.string.shopcart_total);
        tv_shopcart_total.setText(shopcartTotal + " ");
        String shopcartPrice = resources.getString(R.string.shopcart_price);
        tv_shopcart_price.setText(shopcartPrice);
        bt_shopcart_CheckOut.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);

        iv_title_back.setOnClickListener(this);
        cb_title_right.setOnCheckedChangeListener(this);

        tv_title_name.setText(R.string.shopcart_title);
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initData() {
        // The presenter must exist before obtainXListViewData runs, since that call sends the
        // request through it.
        presenter = new ShopcartPresenter(this, layoutInflater);
        obtainXListViewData();
    }

    @Override
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    public void shopcartResult(ParseMultiShopcartBean result) {

        presenter.dismissProgressDialog();

        // Only a result whose code is 1 counts as success; a null result or any other code shows
        // the load-failure toast.
        if (result != null && result.getCode() == 1) {
            List<ShopcartBean> dataList = result.getDataList();

            //group the goods by the SupplierUserName
            List<ShopcartListBean> supplierUserNameList = new ArrayList<>();
            // Groups items by supplier user name, keeping the order in which suppliers first
            // appear. Items from suppliers A, B, A give two groups: A holds the first and third
            // item and B the second. Each item scans the groups built so far.
            for (ShopcartBean shopcartBean : dataList) {

                String supplierUserName = shopcartBean.getSupplierUserName();

                boolean isExistedSupplierUserName = false;
                for (ShopcartListBean shopcartListBean :
                        supplierUserNameList) {
                    // Both names must be non-null to match, so every item with a null supplier
                    // name lands in a group of its own.
                    if (supplierUserName != null && shopcartListBean.getShopname() != null) {
                        if (supplierUserName.equals(shopcartListBean.getShopname())) {
                            isExistedSupplierUserName = true;
                            // An item joining an existing group takes that group's selection flag;
                            // the first item of a new group keeps its own flag.
                            shopcartBean.setChecked(shopcartListBean.isSelect());
                            shopcartListBean.getGoodsList().add(shopcartBean);
                            break;
                        }
                    }
                }

                if (!isExistedSupplierUserName) {
                    ShopcartListBean shopcartListBean = new ShopcartListBean();
                    shopcartListBean.setShopname(supplierUserName);
                    shopcartListBean.getGoodsList().add(shopcartBean);
                    supplierUserNameList.add(shopcartListBean);
                }
            }

            //ListView UI
            if (processResultDataXListView(supplierUserNameList, result.getPageInfo())) {
                // When processResultDataXListView returns true, the adapter is built once over the
                // shared listXListViewData and later loads only redraw it. Otherwise the stored
                // cartCount is reset to 0.
                if (scListAdapter == null) {
                    scListAdapter = new ShopcartListAdapter(layoutInflater, listXListViewData, this, edit, sharedPreferences);
                    //set default false
                    scListAdapter.setSelectStatus(false);
                    xListView.setDividerHeight(0);
                    xListView.setAdapter(scListAdapter);
                } else
                    scListAdapter.notifyDataSetChanged();
            } else {
                //ShopCartCount
                edit.putInt("cartCount", 0);
                edit.commit();
            }
        } else
            displayToastXListViewGetDataFailure();
    }


    @Override
    public void onRefresh() {
        // Refreshing clears both the select-all box and the adapter's selection, so nothing stays
        // checked against reloaded data.
        super.onRefresh();

        //set deselect while refresh
        cb_shopcart_sel.setChecked(false);
        if (scListAdapter != null)
            scListAdapter.setSelectStatus(false);
    }

    @Override
    public void editGoodsQuantityResult(BaseResultBean result) {
        presenter.dismissProgressDialog();

        // On success the list is redrawn; a failure or a null result only shows a toast.
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.shopcart_list_toast_editquantity_succes);
            scListAdapter.notifyDataSetChanged();
        } else
            displayToast(R.string.shopcart_list_toast_editquantity_failure);
    }

    /**
     * Splits a comma-separated string, for example "12, 34" gives "12" and " 34". Spaces are kept,
     * so callers trim each part. Returns null for null or empty input.
     */
    public String[] stringToList(String string) {
        if (string != null && !string.equals("")) {
            List<String> stringList = new ArrayList();
            // split the string by ","
            String[] regex = string.split(",");
            return regex;
        } else {
            return null;
        }
    }

    @Override
    public void editDeleteShopcartGoodsResult(BaseResultBean result) {
        presenter.dismissProgressDialog();
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.shopcart_list_toast_del_goods_succes);
            //Remove the deleted sku ids from the cart
            String skuIdCount = sharedPreferences.getString("skuIdCount", null);
            // sbSkuids is filled in onClick just before the delete request; when it or the stored
            // string is missing, the preference is left as it was.
            if (sbSkuids != null && skuIdCount != null) {
                List<Object> skuIdsArrayList = UIUtils.StringToList(skuIdCount);
                String[] ss = stringToList(sbSkuids.toString());
                for (String s : ss) {
                    // Each deleted sku id removes one matching entry, because indexOf finds only
                    // the first one. If the stored list holds "7" twice and one "7" was deleted,
                    // one copy stays.
                    if (skuIdsArrayList.contains(s.trim())) {
                        skuIdsArrayList.remove(skuIdsArrayList.indexOf(s.trim()));
                    }
                }
                String idString = UIUtils.ListToString(skuIdsArrayList);
                edit.putString("skuIdCount", UIUtils.ListToString(skuIdsArrayList));
                edit.commit();
            }
            // Drops every checked good from every group, the same goods onClick took the ids from.
            // A group left empty is removed from the list, and cartCount is set to 0 whenever that
            // happens.
            Iterator<Object> iterator = listXListViewData.iterator();
            while (iterator.hasNext()) {
                ShopcartListBean sl = (ShopcartListBean) iterator.next();
                List<ShopcartBean> goodsList = sl.getGoodsList();
                for (Iterator<ShopcartBean> it = goodsList.iterator(); it.hasNext(); ) {
                    ShopcartBean shopcartBean = it.next();
                    if (shopcartBean.isChecked())
                        it.remove();
                }
                //change cart Count
                if (goodsList.size() == 0) {
                    edit.putInt("cartCount", 0);
                    edit.commit();
                    iterator.remove();
                }
            }
            scListAdapter.notifyDataSetChanged();
        } else
            displayToast(R.string.shopcart_list_toast_del_goods_failure);
    }

    /**
     * 删除购物车商品
     *
     * @param cartIds 购物车商品id，多个id之间使用逗号分隔
     */
    private void deleteShopcartGoods(String cartIds) {
        presenter.deleteShopcartGoods(cartIds);
    }

    /**
     * 修改购物车商品数量
     *
     * @param cartId   购物车商品id
     * @param quantity 购物车商品数量
     */
    @Override
    public void editGoodsQuantity(int cartId, int quantity) {
        presenter.editGoodsQuantity(cartId, quantity);
    }

    /**
     * 计算商品数量和合计金额
     */
    @Override
    public void calculateGoodsQuantityPrice() {
        //loop through the selected array
        Iterator<Object> iterator = listXListViewData.iterator();
        double totalPriceDouble = 0.0;
        while (iterator.hasNext()) {
            ShopcartListBean sl = (ShopcartListBean) iterator.next();
            List<ShopcartBean> goodsList = sl.getGoodsList();
            for (ShopcartBean shopcartBean : goodsList) {
                if (shopcartBean.isChecked()) {
                    //goods number bulk price
                    double skuPrice = shopcartBean.getSkuPrice();
                    int quantity = shopcartBean.getGoodsQuantity();
                    totalPriceDouble += quantity * skuPrice;
                }
            }
        }
        //Keep two decimal places
        BigDecimal totalPriceBigDecimal = new BigDecimal(totalPriceDouble);
        BigDecimal decimalTwo = totalPriceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_shopcart_price.setText("$" + decimalTwo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void changeShopcartSel() {
        // The select-all box ends up checked only if every group is selected; the first unselected
        // group unchecks it and stops the scan. An empty list leaves it checked.
        Iterator<Object> iterator = listXListViewData.iterator();
        while (iterator.hasNext()) {
            ShopcartListBean shopcartListBean = (ShopcartListBean) iterator.next();
            if (!shopcartListBean.isSelect()) {
                cb_shopcart_sel.setChecked(false);
                return;
            }
        }
        cb_shopcart_sel.setChecked(true);
    }

    @Override
    protected void obtainXListViewData() {
        //get userId
        countryCode = CommonConstants.getUserInfoBean().getCountryCode();
        // The numeric user id becomes a string by concatenation; pageIndex and pageSize are the
        // inherited paging state.
        presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "", countryCode, pageIndex, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_shopcart_select:
                // Reads the box after the tap has toggled it and pushes that state to the adapter,
                // if one exists yet.
                boolean selectAllShopcartChecked = cb_shopcart_sel.isChecked();
                if (scListAdapter != null)
                    scListAdapter.setSelectStatus(selectAllShopcartChecked);
                break;
            case R.id.bt_shopcart_CheckOut:
                // if user does not select any commodities shopping cart but click to go to checkout
                listSelectedData = ExtractShiopcartListBeanSel();
                int size = listSelectedData.size();
                //Toast Shopcart do not select any goods, please select a goods.
                if (size == 0) {
                    displayToast(R.string.shopcart_list_toast_order_goods_select);
                    return;
                }
                // In edit mode the button deletes. Each selected group holds at least one checked
                // good, so the loop always sets sb before the request takes the joined ids.
                if (scListAdapter.isEditStatus()) {
                    //Delete the cart
                    StringBuilder sb = null;
                    // Cleared first so ids from an earlier delete cannot carry into this one. Cart
                    // ids and sku ids are appended in the same order, for example "5,9" and
                    // "101,102".
                    sbSkuids = null;
                    Iterator<ShopcartListBean> iterator = listSelectedData.iterator();
                    while (iterator.hasNext()) {
                        ShopcartListBean shopcartListBean = iterator.next();
                        List<ShopcartBean> goodsList = shopcartListBean.getGoodsList();
                        for (ShopcartBean shopcartBean : goodsList) {
                            if (sb == null) {
                                //Commodity spliced!
                                sb = new StringBuilder();
                                sbSkuids = new StringBuilder();
                                sb.append(shopcartBean.getId());
                                sbSkuids.append(shopcartBean.getSkuId());
                            } else {
                                sb.append("," + shopcartBean.getId());
                                sbSkuids.append("," + shopcartBean.getSkuId());
                            }
                        }
                    }
                    deleteShopcartGoods(sb.toString());
                } else {
                    //Settlement of goods
                    Intent intent = new Intent(this, OrderSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    // The groups of checked goods go across as one Serializable list, with
                    // ORDER_SUBMIT_TYPE set to true.
                    bundle.putSerializable(OrderSubmitActivity.LIST_GOODS, listSelectedData);
                    bundle.putBoolean(OrderSubmitActivity.ORDER_SUBMIT_TYPE, true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

    /**
     * extract goods selected in shoppingCart
     *
     * @return
     */
    private ArrayList<ShopcartListBean> ExtractShiopcartListBeanSel() {
        // Builds new groups rather than changing the shown ones; each keeps the shop name and only
        // its checked goods. The name is copied only when the group has checked goods, and the
        // null-name test drops the rest. For example, groups with 2 of 3 and 0 of 4 checked give
        // one group of 2.
        ArrayList<ShopcartListBean> listFinal = new ArrayList<ShopcartListBean>();
        for (Object obj : listXListViewData) {
            ShopcartListBean shopcartListBean = (ShopcartListBean) obj;
            List<ShopcartBean> list2 = shopcartListBean.getGoodsList();
            ShopcartListBean goodslisttitle = new ShopcartListBean();
            List<ShopcartBean> shopcartBeanList = new ArrayList<ShopcartBean>();
            for (ShopcartBean shopcartBean : list2) {
                if (shopcartBean.isChecked()) {
                    shopcartBeanList.add(shopcartBean);
                }
            }
            if (shopcartBeanList.size() != 0) {
                goodslisttitle.setGoodsList(shopcartBeanList);
                goodslisttitle.setShopname(shopcartListBean.getShopname());
            }
            if (goodslisttitle.getShopname() != null) {
                listFinal.add(goodslisttitle);
            }
        }
        return listFinal;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_title_right:
                // Entering edit mode hides the price row, shows the delete-all text, relabels the
                // button for deleting and turns off pull-to-refresh while editing.
                if (isChecked) {
                    //when "Edit" check is selected
                    cb_title_right.setText(R.string.shopcart_title_right_done);
                    ll_shopcart_pri.setVisibility(View.GONE);
                    tv_shopcart_desall.setVisibility(View.VISIBLE);
                    bt_shopcart_CheckOut.setText(R.string.shopcart_proceed_to_delete);
                    //cancel the pull refresh
                    xListView.setPullRefreshEnable(false);
                } else {
                    // Leaving edit mode restores the checkout labels and refresh, then recomputes
                    // the total, since selections may have changed while editing.
                    cb_title_right.setText(R.string.shopcart_title_right_edit);
                    ll_shopcart_pri.setVisibility(View.VISIBLE);
                    tv_shopcart_desall.setVisibility(View.GONE);
                    bt_shopcart_CheckOut.setText(R.string.shopcart_proceed_to_checkout);
                    //enables the pull refresh
                    xListView.setPullRefreshEnable(true);
                    calculateGoodsQuantityPrice();
                }
                // The adapter gets the same mode, so its rows redraw for editing or checkout.
                if (scListAdapter != null) {
                    scListAdapter.setEditStatus(isChecked);
                    scListAdapter.notifyDataSetChanged();
                }
                break;
            default:
        }
    }

    /**
     * Comma-joined sku ids of the goods in the latest delete request, built in onClick and read by
     * editDeleteShopcartGoodsResult when the answer arrives.
     */
    StringBuilder sbSkuids = null;
}
