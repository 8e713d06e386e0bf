/*
 * Lets the user write a free-text message to a supplier, or to a buyer when started from the
 * supplier order mail flow, and send it through ContactSupplierPresenter. initInfo reads the
 * recipient's user name, company name, id and that flag from the intent extras. The flag picks the
 * title text, and the company name fills the recipient line. The send button validates the
 * message, stores it in the message field and passes it with the recipient to postSend, whose
 * outcome arrives in toSendResultPage. The layout also carries subject, picture and supplier
 * sections, which this screen hides.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.ContactSupplierPresenter;
import com.garterex.toafrica.view.IContactSupplierView;

/**
 * 类描述：联系供应商页面
 */
public class SimpleContactSupplierActivity extends BaseActivity<ContactSupplierPresenter>
        implements IContactSupplierView, View.OnClickListener {
    private ImageView iv_titleBack;
    private TextView tv_titleName;
    private TextView tv_toUserName;
    private TextView tv_productName;
    private TextView tv_orderQuantity;
    private ImageView iv_productImage;
    private EditText et_subject;
    private EditText et_message;

    private ImageView iv_back;
    private TextView tv_supplierName;
    private TextView tv_titleSend;
    private Button bt_send;

    private String supplierUserName;
    private String supplierCompanyName;
    private long supplierUserId;
    private String message;

    /**
     * Set from the intent in initInfo; chooses between the buyer and the supplier title text.
     */
    private boolean isFromSupplierOrderMailContact;

    @Override
    protected void initView() {
        setContentView(R.layout.buy_demand_contact_buyer_home_fragment);
        // Hides the parts of the layout not needed for a plain message: the invite label, the
        // want-to and picture labels, the subject field, the supplier row and the sub section.
        findViewById(R.id.tx_to_invi).setVisibility(View.INVISIBLE);
        tv_toUserName = (TextView) findViewById(R.id.tv_demand_contact_to_user_name);
        tv_productName = (TextView) findViewById(R.id.tv_demand_contact_product_name);
        tv_orderQuantity = (TextView) findViewById(R.id.tv_demand_contact_order_quantity);
        iv_productImage = (ImageView) findViewById(R.id.iv_demand_contact_image);
        RelativeLayout Rela_supplier = (RelativeLayout) findViewById(R.id.Rela_supplier);
        LinearLayout linea_sub = (LinearLayout) findViewById(R.id.linea_sub);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        et_subject = (EditText) findViewById(R.id.et_demand_contact_subject);
        TextView want_to = (TextView) findViewById(R.id.want_to);
        TextView pictur = (TextView) findViewById(R.id.pictur);
        want_to.setVisibility(View.GONE);
        pictur.setVisibility(View.GONE);
        et_subject.setVisibility(View.GONE);
        Rela_supplier.setVisibility(View.GONE);
        linea_sub.setVisibility(View.GONE);
        et_message = (EditText) findViewById(R.id.et_demand_contact_message);
        bt_send = (Button) findViewById(R.id.bt_demand_contact_send);
        bt_send.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        // The title follows isFromSupplierOrderMailContact, the same rule initTitleView uses.
        if (isFromSupplierOrderMailContact) {
            tv_titleName.setText("Contact Buyer");
        } else {
            tv_titleName.setText("Contact Supplier");
        }
    }

    @Override
    protected void initTitleView() {
        iv_titleBack = (ImageView) findViewById(R.id.iv_title_back);
        iv_titleBack.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        if (isFromSupplierOrderMailContact) {
            tv_titleName.setText("Contact Buyer");
        } else {
            tv_titleName.setText("Contact Supplier");
        }
        tv_titleSend = (TextView) findViewById(R.id.tv_title_right);
        tv_titleSend.setText("Send");
        tv_titleSend.setTextColor(getResources().getColor(R.color.text_background_color));
        tv_titleSend.setOnClickListener(this);
    }

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        // Missing keys fall back to null for the names, 0 for the id and false for the flag.
        supplierUserName = extras.getString("supplierUserName");
        supplierCompanyName = extras.getString("companyName");
        supplierUserId = extras.getLong("supplierId");
        isFromSupplierOrderMailContact = extras.getBoolean("isFromSupplierOrderMailContact", false);
    }

    @Override
    protected void initData() {
        presenter = new ContactSupplierPresenter(this, layoutInflater);
        // The recipient line shows the company name, which the mail-contact intent fills with the
        // user name.
        tv_toUserName.setText(supplierCompanyName);
    }

    @Override
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_demand_contact_send:
                // Validation also stores the text in message, so it must run before postSend reads
                // that field.
                if (!getAllPostData()) {
                    return;
                }
                presenter.postSend(supplierUserId, supplierUserName, message);
                break;
            case R.id.iv_title_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void toSendResultPage(boolean state) {
        // On success this opens the result page with tag 2 and finishes this screen, so back does
        // not return to the sent form. On failure the typed text stays for another try.
        if (state) {
            Bundle bundle = new Bundle();
            bundle.putInt("tag", 2);
            Intent intent = new Intent(SimpleContactSupplierActivity.this, OrderOperationResultPageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            SimpleContactSupplierActivity.this.finish();
        } else {
            displayToast("Fail to send message to supplier.");
        }
    }

    /**
     * get all post data
     *
     * @return
     */
    private boolean getAllPostData() {
        // The limits apply to the trimmed text. For example, "  hi  " trims to 2 characters and is
        // too short, while 5 to 5000 characters pass; an empty field is caught before any
        // trimming.
        message = et_message.getText().toString();
        if (TextUtils.isEmpty(message)) {
            displayToast("Message can't be empty!");
            return false;
        } else if (message.trim().length() < 5) {
            displayToast("Message is too short!");
            return false;
        } else if (message.trim().length() > 5000) {
            displayToast("Message is too Long!");
            return false;
        }
        return true;
    }

    /**
     * Uses the user name as both name and company name, so the recipient line shows the user name,
     * and marks the screen as opened from order mail.
     */
    public static Intent newStartIntentFromSupplierOrderMailContact(Context context, String username, int id) {
        Intent intent = new Intent(context, SimpleContactSupplierActivity.class);
        intent.putExtra("supplierUserName", username);
        intent.putExtra("companyName", username);
        // read back with getLong in initInfo
        intent.putExtra("supplierId", (long) id);
        intent.putExtra("isFromSupplierOrderMailContact", true);
        return intent;
    }
}
