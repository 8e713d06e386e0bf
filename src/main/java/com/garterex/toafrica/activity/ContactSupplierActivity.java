/*
 * Shows a message form addressed to a supplier about an order, filled from launch extras, and
 * sends it through the presenter. initInfo reads the extras, initView binds the views, and
 * initData creates the presenter and fills the views. The Send text in the title checks subject
 * and message before posting, and the presenter reports the outcome through toSendResultPage.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.ContactSupplierPresenter;
import com.garterex.toafrica.view.IContactSupplierView;

/**
 * 联系供应商
 *
 */
public class ContactSupplierActivity extends
        BaseActivity<ContactSupplierPresenter> implements
        IContactSupplierView, View.OnClickListener {

    private ImageView iv_titleBack;
    private TextView tv_titleName,tv_supplierName,tv_orderNo,tv_orderDate,tv_titleSend;
    private EditText et_subject,et_message;
    private String orderNo,submitDate,supplierUserName,subject,message;
    private int supplierUserId;

    protected void initInfo() {
        // Expects the launch intent to carry extras; a missing subject or message leaves its field
        // empty.
        Bundle bundle = getIntent().getExtras();
        orderNo = bundle.getString("orderCode");
        submitDate = bundle.getString("createTime");
        supplierUserName = bundle.getString("supplierUserName");
        // getInt yields 0 when the extra is missing.
        supplierUserId = bundle.getInt("supplierUserId");
        subject = bundle.getString("subject");
        message = bundle.getString("message");
    }

    @Override
    protected void initTitleView() {
        iv_titleBack = (ImageView) findViewById(R.id.iv_title_back);
        iv_titleBack.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        tv_titleName.setText("Contact Supplier");
        tv_titleSend = (TextView) findViewById(R.id.tv_title_right);
        tv_titleSend.setText("Send");
        tv_titleSend.setTextColor(getResources().getColor(R.color.text_background_color));
        tv_titleSend.setOnClickListener(this);
    }

    protected void initView() {
        setContentView(R.layout.contact_supplier_activity);
        initTitleView();
        tv_supplierName = (TextView) findViewById(R.id.tv_contact_to_user_name);
        tv_orderNo = (TextView) findViewById(R.id.tv_order_number);
        tv_orderDate = (TextView) findViewById(R.id.tv_order_date);
        et_subject = (EditText) findViewById(R.id.et_contact_supplier_subject);
        et_message = (EditText) findViewById(R.id.et_contact_supplier_message);
    }

    protected void initData() {
        presenter = new ContactSupplierPresenter(this,layoutInflater);
        tv_supplierName.setText(supplierUserName);
        tv_orderNo.setText(orderNo);
        tv_orderDate.setText(submitDate);
        et_subject.setText(subject);
        et_message.setText(message);
    }

    /**
     * Copies the edited text back into subject and message and stops at the first empty one with a
     * toast; an empty subject means the message is never checked.
     */
    private boolean getAllPostData() {
        subject = et_subject.getText().toString();
        if (TextUtils.isEmpty(subject)) {
            displayToast("Subject can't be empty!");
            return false;
        }
        message = et_message.getText().toString();
        if (TextUtils.isEmpty(message)) {
            displayToast("Message can't be empty!");
            return false;
        }
        return true;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_right:
                if (getAllPostData()) {
                    // Only the supplier and the entered text are posted; the order number and date
                    // are only displayed.
                    presenter.postSend(supplierUserId,supplierUserName,subject,message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success, opens the result page with tag 2 and closes this form; on failure, shows a toast
     * and the form stays open with its text.
     */
    public void toSendResultPage(boolean isSuccess) {
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putInt("tag", 2);
            Intent intent = new Intent(ContactSupplierActivity.this, OrderOperationResultPageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            displayToast("Fail to send message to supplier.");
        }
    }

    public void setListAdapter(MyBaseAdapter myBaseAdapter) {

    }
}
