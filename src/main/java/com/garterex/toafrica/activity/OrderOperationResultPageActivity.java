/*
 * Fills the shared post-result page with order texts chosen by the launch tag and wires its two
 * links. The first link opens OrderManagementActivity on the tabbed order list and the second
 * opens HomeActivity. Both finish this page so that it does not stay behind them.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;

import com.garterex.toafrica.R;

/**
 * Shown after an operation on an order, told by the extra "tag": 1 the order was canceled, 2 a
 * message was sent to its supplier. The links go to my orders or back home.
 */
public class OrderOperationResultPageActivity extends PostResultPageActivity {

    public static final int TAG_ORDER_CANCELED = 1;
    public static final int TAG_MESSAGE_SENT = 2;

    private int tag;

    @Override
    protected void initInfo() {
        // A missing extra means canceled, and any value other than TAG_MESSAGE_SENT also shows the
        // canceled text.
        tag = getIntent().getIntExtra("tag", TAG_ORDER_CANCELED);
    }

    @Override
    protected void initView() {
        // Runs first. The title, description and link views written below belong to
        // PostResultPageActivity.
        super.initView();
        tv_title_name.setText(R.string.order_operation_result_title);
        tv_description.setText(tag == TAG_MESSAGE_SENT ? R.string.order_operation_result_message_sent
                : R.string.order_operation_result_canceled);
        tv_continueQuote.setText(R.string.order_operation_result_orders);
        tv_finished.setText(R.string.order_operation_result_home);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void postResultOpt1() {
        Intent intent = new Intent(this, OrderManagementActivity.class);
        intent.putExtra("Tag", OrderManagementActivity.TAG_ORDERS);
        startActivity(intent);
        finish();
    }

    @Override
    public void postResultOpt2() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
