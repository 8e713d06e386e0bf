/*
 * Lets the user close an order by picking a reason from a spinner, typing an optional remark and
 * submitting. The order id comes from the intent under ORDER_ID, and the spinner position is kept
 * in reason. Submit calls OrderClosePresenter.closeOrder with no arguments. getReason, getRemark
 * and getID expose the inputs through IOrderCloseView. closeResult reports the outcome and, on
 * success, goes back to order management.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.presenter.OrderClosePresenter;
import com.garterex.toafrica.view.IOrderCloseView;

public class OrderCloseActivity extends BaseActivity<OrderClosePresenter> implements IOrderCloseView, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private ImageView iv_title_back;
    private TextView tv_title_name;// 标题
    private Button bt_oc_submit;
    private Spinner sp_oc_status;
    private EditText et_oc_remark;
    private int id;// 活动上个界面 传递的 订单ID
    /**
     * Spinner position of the chosen reason. It stays 0, the first entry's position, until
     * onItemSelected fires.
     */
    private int reason = 0;
    public static final String ORDER_ID = "orderID";

    @Override
    protected void initInfo() {
        id = getIntent().getExtras().getInt(ORDER_ID);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_close);
        initTitleView();
        sp_oc_status = (Spinner) findViewById(R.id.sp_oc_status);
        // The reason labels come from order_close_status_array, so reason is an index into that
        // array.
        ArrayAdapter<?> _adapter = new ArrayAdapter<Object>(this,
                android.R.layout.simple_spinner_item,
                resources.getStringArray(R.array.order_close_status_array));
        _adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_oc_status.setAdapter(_adapter);
        sp_oc_status.setOnItemSelectedListener(this);
        et_oc_remark = (EditText) findViewById(R.id.et_oc_remark);
        bt_oc_submit = (Button) findViewById(R.id.bt_oc_submit);
        bt_oc_submit.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_close_title);
    }

    @Override
    protected void initData() {
        presenter = new OrderClosePresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_oc_submit:
                presenter.closeOrder();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
        switch (parent.getId()) {
            case R.id.sp_oc_status:
                reason = position;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public String getRemark() {
        // An empty remark is returned as null rather than an empty string.
        String tempStr = getStringByTextView(et_oc_remark);
        return StringUtils.isEmpty(tempStr) ? null : tempStr;
    }

    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter listAdapter) {
    }

    @Override
    public int getReason() {
        return reason;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void closeResult(BaseResultBean result) {
        // The progress dialog is dismissed before either toast is shown.
        presenter.dismissProgressDialog();
        // Code 1 means success. A null result or any other code shows the failure toast.
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.order_close_toast_close_succes);
            // Removes this screen, then removes the last entry of activityStack, then opens
            // OrderManagementActivity with the extra Tag set to 1.
            activityStack.remove(this);
            activityStack.remove(activityStack.size() - 1);
            Intent _intent = new Intent(this, OrderManagementActivity.class);
            _intent.putExtra("Tag", 1);
            startActivity(_intent);
        } else {
            displayToast(R.string.order_close_toast_close_failure);
        }
    }
}
