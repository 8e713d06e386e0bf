/*
 * Shows the payment log layout and nothing more: every hook except initView, which sets the
 * content view, is empty, and no presenter is created.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.PaymentLogActivityPresenter;

public class PaymentLogActivity extends BaseActivity<PaymentLogActivityPresenter> {
    @Override
    protected void initInfo() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.payment_log_activity);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }
}
