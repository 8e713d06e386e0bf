/*
 * Shows the receivables of one order in a list and lets the supplier confirm one of them through a
 * Yes/Cancel dialog. initInfo reads the order code from the launching extras, and initData creates
 * the presenter and asks it for that order's receivables. The presenter answers through
 * onSuccessUpdatePaymentReceivableList or the matching failure callback. Tapping confirm on a row
 * stores that row's bean in dataBean and shows the dialog; Yes passes dataBean to the presenter,
 * and a successful confirmation sets isConfirm and reloads the list. isConfirm goes back to the
 * caller as a result extra in toBootModeActivityResult.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierOrderReceivableAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;
import com.garterex.toafrica.presenter.SupplierUncompletedOrderReceivablesPresenter;
import com.garterex.toafrica.view.ISupplierUncompletedOrderReceivablesView;

import java.io.IOException;
import java.util.List;

public class SupplierUncompletedOrderReceivablesActivity extends BaseFragmentActivity<SupplierUncompletedOrderReceivablesPresenter> implements ISupplierUncompletedOrderReceivablesView, SupplierOrderReceivableAdapter.OnOptionListener {
    public static String BUNDLE_KEY_RECEIVABLES_OPERAION = "bundle_key_receivables_operation";
    public static String BUNDLE_KEY_ORDER_CODE = "bundle_key_order_code";

    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected ListView mLvReceivables;
    private AlertDialog mAdConfirm;

    private String orderCode;
    private SupplierOrderReceivableAdapter mAdapter;
    private boolean isConfirm;
    private OrderPaymentReceivableBean dataBean;

    @Override
    protected void initInfo() {
        // Both values come from the launching intent's extras; orderCode is the only key later
        // used to load and reload the receivables.
        Bundle bundle = getIntent().getExtras();
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        orderCode = bundle.getString(BUNDLE_KEY_ORDER_CODE);
    }

    @Override
    protected void initTitleView() {
        mTvTitle.setText("Receivables");
    }

    @Override
    protected void initView() {
        super.initView();

        // The layout has to be set before initOtherView looks up its views, and initTitleView runs
        // after that so mTvTitle is already bound.
        setContentView(R.layout.supplier_uncompleted_order_receivable_list_activity);

        initOtherView();
        initTitleView();
    }

    private void initOtherView() {
        mIvBack = (ImageView) findViewById(R.id.iv_title_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        mTvTitle = (TextView)findViewById(R.id.tv_title_name);
        mLvReceivables = (ListView) findViewById(R.id.lv_recevables_list);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The presenter is created here and at once asked for the receivables of orderCode; its
        // results come back through the view callbacks below.
        presenter = new SupplierUncompletedOrderReceivablesPresenter(this, layoutInflater);
        presenter.getPaymentReceivables(orderCode);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    /**
     * Works as a toggle: the dialog is built once by newConfirmAlertDialog and then reused, and
     * each call shows it when hidden and dismisses it when showing. The button handler relies on
     * this to close the dialog.
     */
    @Override
    public void displayConfirmAlertDialog() {
        if(mAdConfirm != null) {
            if(!mAdConfirm.isShowing()) {
                mAdConfirm.show();
            } else {
                mAdConfirm.dismiss();
            }
        } else {
            mAdConfirm = newConfirmAlertDialog("Did you check the order information?");
            mAdConfirm.show();
        }
    }

    public AlertDialog newConfirmAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        // Both buttons report to this activity's onClick(DialogInterface, int), which checks that
        // the dialog is mAdConfirm before acting.
        builder.setPositiveButton("Yes", this);
        builder.setNegativeButton("Cancel", this);
        AlertDialog ad = builder.create();

        return ad;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // Yes confirms whichever bean onConfirm last stored in dataBean, then calls the
                // toggle again to close the dialog.
                if(dialog == mAdConfirm) {
                    presenter.confirmPaymentReceivables(dataBean);
                    displayConfirmAlertDialog();
                }
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                if(dialog == mAdConfirm) {
                    displayConfirmAlertDialog();
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle data = new Bundle();
        // isConfirm is set true only in onSuccessComfirmPaymentReceivable, so this extra is true
        // once any confirmation on this screen has succeeded.
        data.putBoolean(BUNDLE_KEY_RECEIVABLES_OPERAION, isConfirm);

        intent.putExtras(data);
        setResult(CommonConstants.RESULT_CODE_PAYMENT_RECEIVABLES, intent);
    }

    @Override
    public void loginResult(Object obj) {

    }

    @Override
    public void onSuccessUpdatePaymentReceivableList(List<OrderPaymentReceivableBean> dataList) {
        // The first result creates the adapter with this activity as its option listener. Later
        // results, such as the reload after a confirmation, replace listData in place and refresh
        // the same adapter.
        if(mAdapter == null) {
            mAdapter = new SupplierOrderReceivableAdapter(layoutInflater, dataList, this);
            mLvReceivables.setAdapter(mAdapter);
        } else {
            mAdapter.listData = dataList;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailToUpdatePaymentReceivableList(String msg, IOException e) {
        this.displayToast("Get payment receivable info failed.");
    }

    @Override
    public void onSuccessComfirmPaymentReceivable(BaseResultBean dataBean) {
        // Once set, isConfirm stays true for the rest of this screen; the list is then fetched
        // again for the same orderCode.
        isConfirm = true;

        presenter.getPaymentReceivables(orderCode);
    }

    @Override
    public void onFailToComfirmPaymentReceivable(String msg, IOException e) {
        this.displayToast("Confirm payment receivable failed.");
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int scrollPosition) {

    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onConfirm(int position) {
        // Takes the bean at the tapped position from the ListView's adapter and keeps it in
        // dataBean for the dialog's Yes button.
        Adapter adapter = mLvReceivables.getAdapter();
        dataBean = (OrderPaymentReceivableBean) adapter.getItem(position);

        displayConfirmAlertDialog();
    }
}
