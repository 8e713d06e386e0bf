/*
 * Shows the details of one pending order, identified by the id extra, and lets the user delete the
 * order or contact its supplier. initData asks the presenter for the order. updateResultView fills
 * in the header, address lines, phone, supplier, total and item list and keeps the bean, and
 * updateRegionData adds the country plus a line with city, province and post code. The Delete
 * title button opens a confirmation dialog whose Yes button calls presenter.cancelOrder, and
 * toCancelResultPage handles the outcome. Contact supplier builds a subject and message from the
 * stored bean and hands them to ContactSupplierActivity.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderManagementPendingSubItemAdapter;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;
import com.garterex.toafrica.presenter.OrderMGPendingDetailPresenter;
import com.garterex.toafrica.view.IOrderMGPendingDetailView;

import java.util.Locale;
import java.util.Map;

public class OrderMGPendingDetailActivity extends BaseActivity<OrderMGPendingDetailPresenter> implements IOrderMGPendingDetailView,
        View.OnClickListener, DialogInterface.OnClickListener {
    private ImageView iv_title_back;

    private TextView tv_title_name;

    private TextView tv_title_cancel;

    private TextView tv_orderNumber;

    private TextView tv_date;

    private TextView tv_userName;

    private TextView tv_addressStreet1;

    private TextView tv_addressStreet2;

    private TextView tv_addressOthers;

    private TextView tv_addressCountry;

    private TextView tv_teleNumber;

    private TextView tv_supplierName;

    private TextView tv_total;

    private MyListView lv_orderItems;

    private TextView tv_contactSupplier;

    /**
     * Order id from the launching intent; it is used both to load the order and to cancel it.
     */
    private long id;

    private String supplierUserName;

    private AlertDialog ad_confirm;

    /**
     * The order shown on screen, null until updateResultView runs; contact supplier and
     * updateRegionData both read it.
     */
    private OrderMGCommonBean itemDataBean;

    @Override
    protected void initInfo() {
        // The launching intent supplies id and supplierUserName in its extras bundle; getLong
        // yields 0 if id is absent.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getLong("id");
        supplierUserName = bundle.getString("supplierUserName");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_management_pending_detail_activity);

        initTitleView();

        initDialog();

        tv_contactSupplier = (TextView) findViewById(R.id.tv_contact_supplier);

        tv_contactSupplier.setOnClickListener(this);

        tv_orderNumber = (TextView) findViewById(R.id.tv_order_number);
        tv_date = (TextView) findViewById(R.id.tv_order_date);
        tv_userName = (TextView) findViewById(R.id.tv_order_user_name);
        tv_addressStreet1 = (TextView) findViewById(R.id.tv_order_address_street_1);
        tv_addressStreet2 = (TextView) findViewById(R.id.tv_order_address_street_2);
        tv_addressOthers = (TextView) findViewById(R.id.tv_order_address_others);
        tv_addressCountry = (TextView) findViewById(R.id.tv_order_address_country);
        tv_teleNumber = (TextView) findViewById(R.id.tv_order_tele);
        tv_supplierName = (TextView) findViewById(R.id.tv_order_supplier);
        tv_total = (TextView) findViewById(R.id.tv_order_total);

        lv_orderItems = (MyListView) findViewById(R.id.lv_order_items);
    }

    /**
     * Dialog button handler, separate from the View onClick overload below; only the Yes button
     * has this activity as its listener, so a positive press cancels the order by id.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                // 取消订单
                presenter.cancelOrder(id);

                break;
            case AlertDialog.BUTTON_NEGATIVE:
                break;
        }
    }

    private void initDialog() {
        // Built once and reused, so repeated Delete taps show the same dialog; No has no listener
        // and only closes it.
        if (ad_confirm == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("Yes", this).setNegativeButton("No", null)
                    .setTitle("Delete order").setMessage("Are you sure to delete this order?");
            ad_confirm = builder.create();
        }
    }

    @Override
    protected void initTitleView() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("Order Details");

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);

        tv_title_cancel = (TextView) findViewById(R.id.tv_title_right);
        tv_title_cancel.setText("Delete");
        tv_title_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new OrderMGPendingDetailPresenter(this, layoutInflater);

        presenter.obtainData(id);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void updateResultView(OrderMGCommonBean data) {
        this.itemDataBean = data;

        tv_orderNumber.setText(data.getOrderCode());
        tv_date.setText(data.getCreateTime());
        tv_userName.setText(data.getUserName());

        String[] strArray = data.getAddress().split(";");// 分割字符串，以;为分隔点，读取字符串赋值到数组中

        if (strArray.length > 0) {
            tv_addressStreet1.setText(strArray[0]);
        }

        if (strArray.length > 1) {
            tv_addressStreet2.setText(strArray[1]);
            tv_addressStreet2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(data.getTelephone())) {
            tv_teleNumber.setText("-");
        } else {
            tv_teleNumber.setText(data.getTelephone());
        }

        tv_supplierName.setText(data.getSupplierUserName());
        // The amount is shown as the bean gives it, with a dollar sign in front.
        tv_total.setText("$" + data.getOrderTotalAmount());

        // The item list gets a new adapter built from the order's items each time a result
        // arrives.
        OrderManagementPendingSubItemAdapter adapter = new OrderManagementPendingSubItemAdapter(layoutInflater, data.getOrderItemList());

        lv_orderItems.setAdapter(adapter);
    }

    @Override
    public void updateRegionData(Map<String, String> map) {
        // TextUtils.isEmpty treats missing and empty map values alike, and either one is skipped.
        String country = map.get("country");
        String province = map.get("province");
        String city = map.get("city");

        if (!TextUtils.isEmpty(country)) {
            tv_addressCountry.setText(country);
            tv_addressCountry.setVisibility(View.VISIBLE);
        } else {
            tv_addressCountry.setVisibility(View.GONE);
        }

        // Joins city, province and post code with commas and leaves out empty parts; with city X,
        // no province and post code Y, the line reads "X,Y". The post code comes from
        // itemDataBean, so updateResultView must have run first.
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }

        if (!TextUtils.isEmpty(province)) {
            if (sb.length() > 0) {
                sb.append(",");
                sb.append(province);
            } else {
                sb.append(province);
            }
        }

        if (!TextUtils.isEmpty(itemDataBean.getPostCode())) {
            if (sb.length() > 0) {
                sb.append(",");
                sb.append(itemDataBean.getPostCode());
            } else {
                sb.append(itemDataBean.getPostCode());
            }
        }

        // An empty result hides the line with GONE so it takes no room.
        if (sb.toString() == null || sb.toString().isEmpty()) {
            tv_addressOthers.setVisibility(View.GONE);
        } else {
            tv_addressOthers.setText(sb.toString());
            tv_addressOthers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toCancelResultPage(boolean result) {
        if (result) {
            // On success the result page opens with tag 1, RESULT_OK goes back to the activity
            // that started this one for a result, and this screen closes.
            displayToast("Order is canceled successfully!");

            Intent intent = new Intent(this, OrderOperationResultPageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("tag", 1);
            intent.putExtras(bundle);
            startActivity(intent);

            setResult(RESULT_OK);
            finish();
        } else {
            displayToast("Fail to delete order.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Back here just finishes without titleBack, so the caller gets no RESULT_OK.
                this.finish();
                break;
            case R.id.tv_contact_supplier:
                // Ignored until the order has loaded, since the bundle and message are built from
                // itemDataBean.
                if (itemDataBean == null) {
                    break;
                }
                // The bundle carries the order code, creation time, supplier name and supplier id,
                // plus a subject made of the creation time and a fixed sentence.
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", itemDataBean.getOrderCode());
                bundle.putString("createTime", itemDataBean.getCreateTime());
                bundle.putString("supplierUserName", itemDataBean.getSupplierUserName());
                bundle.putInt("supplierUserId", itemDataBean.getSupplierUserId());

                // subject
                StringBuilder subjectSb = new StringBuilder(itemDataBean.getCreateTime() + ",I have already placed orders, Please check!");

                // message
                StringBuilder messageSb = new StringBuilder();

                messageSb.append("Hi," + itemDataBean.getSupplierUserName() + " , I have already placed orders:\n\n");

                messageSb.append("Order No.: " + itemDataBean.getOrderCode() + "\n\n");

                messageSb.append("Submit Date: " + itemDataBean.getCreateTime() + "\n\n");

                messageSb.append("Product: \n");

                for (int i = 0; i < itemDataBean.getOrderItemList().size(); i++) {
                    OrderMGOrderItemBean goodsBean = itemDataBean.getOrderItemList().get(i);

                    // Each product line shows the position, name, price, quantity and subtotal.
                    // For example, price 4 and quantity 3 give a subtotal of 12.00.
                    messageSb.append((i + 1) + "." + goodsBean.getGoodsName() + "\n  $" + goodsBean.getGoodsPrice() + " x $" + goodsBean.getQuantity() + " = $" + String.format(Locale.US, "%.2f", goodsBean.getGoodsPrice() * goodsBean.getQuantity()) + "\n\n");
                }

                // The total is printed as the bean gives it, while each subtotal is formatted with
                // Locale.US to two decimals, so the decimal separator is a dot whatever the device
                // locale.
                messageSb.append("Total:$" + itemDataBean.getOrderTotalAmount() + "\n\n");

                messageSb.append("Please check!");

                bundle.putString("subject", subjectSb.toString());
                bundle.putString("message", messageSb.toString());
                Intent intent = new Intent(this, ContactSupplierActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_title_right:
                // Delete only opens the confirmation; the order is cancelled from the dialog's Yes
                // handler.
                ad_confirm.show();
                break;
        }
    }
}
