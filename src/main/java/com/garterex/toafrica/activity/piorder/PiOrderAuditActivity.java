/*
 * Shows the price terms and product lines of one PI order, fetched by the id in the "piOrderId"
 * extra. It either lets the user approve or reject the order with a remark or, when the "editMode"
 * extra is 0 or absent, shows the stored decision read-only. onCreate builds the title and binds
 * the views, and then initData posts the item-list request. On a code of 1, the parsed bean goes
 * to setData, which fills the text fields and inflates one row per item into llProducts. submit
 * posts the chosen audit status and remark for the same id and closes the screen once the server
 * answers with code 1. Both requests reuse the single httpCore, each starting with reset() before
 * the URL, method and body are set.
 */
package com.garterex.toafrica.activity.piorder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeEditText;
import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.okhttp.parser.Parser;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.view.LoadingDialog;
import com.garterex.toafrica.model.bean.PiOrderItemListBean;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Response;

public class PiOrderAuditActivity extends AppCompatActivity {

    /**
     * One request builder shared by initData and submit; each of them reconfigures it from reset()
     * onward.
     */
    protected OkHttpCore httpCore = OkHttpCore.obtainHttpCore();
    /**
     * Created in initView and dismissed in both callbacks of initData.
     */
    private IProgressDialog loadingDialog;

    private AppCompatTextView tvWarrantyPeriod;
    private AppCompatTextView tvFreightFee;
    private AppCompatTextView tvDeliveryTime;
    private AppCompatTextView tvTradeType;
    private AppCompatTextView tvDepositRatio;
    private AppCompatTextView tvOfferPeriod;
    private AppCompatTextView tvTradeTerms;
    private LinearLayoutCompat llProducts;
    private ShapeEditText etRemark;
    private AppCompatButton btnSubmit;
    private RadioGroup rgAuditResult;
    private RadioButton rbConfirm;
    /**
     * Reject option; its checked state alone decides the audit status that submit sends. In
     * read-only mode it is checked when the stored status is 3.
     */
    private RadioButton rbRegect;

    /**
     * initView must run before initData, since the request callbacks dismiss loadingDialog and
     * setData writes into the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_order_audit);
        initTitleView();
        initView();
        initData();
    }

    /**
     * The title depends on the "editMode" extra: 0 or missing (the default is 0) gives the detail
     * title, and any other value gives the audit title. setData uses the same test to lock the
     * form.
     */
    protected void initTitleView() {
        TextView tvTitleName = findViewById(R.id.tv_title_name);
        if (getIntent().getIntExtra("editMode", 0) == 0) {
            tvTitleName.setText(R.string.pi_order_detail);
        } else {
            tvTitleName.setText(R.string.pi_order_audit);
        }
        ImageView ivTitleBack = findViewById(R.id.iv_title_back);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Looks up every view once and wires the submit button; loadingDialog is created here, so it
     * exists before any response arrives.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(this);
        tvWarrantyPeriod = findViewById(R.id.tvWarrantyPeriod);
        tvFreightFee = findViewById(R.id.tvFreightFee);
        tvDeliveryTime = findViewById(R.id.tvDeliveryTime);
        tvTradeType = findViewById(R.id.tvTradeType);
        tvDepositRatio = findViewById(R.id.tvDepositRatio);
        tvOfferPeriod = findViewById(R.id.tvOfferPeriod);
        tvTradeTerms = findViewById(R.id.tvTradeTerms);
        llProducts = findViewById(R.id.llProducts);
        etRemark = findViewById(R.id.etRemark);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        rgAuditResult = findViewById(R.id.rgAuditResult);
        rbConfirm = findViewById(R.id.rbConfirm);
        rbRegect = findViewById(R.id.rbRegect);
    }

    /**
     * Loads the order's terms and items by posting the "piOrderId" extra, or 0 if it is absent, to
     * the item-list endpoint.
     */
    private void initData() {
        this.httpCore.reset();
        this.httpCore.setFullUrl("https://api.mall.example/mall-api");
        this.httpCore.setMethod("/piOrder/orderItemList");
        this.httpCore.putBody("piOrderId", getIntent().getLongExtra("piOrderId", 0));
        this.httpCore.doPost(new RequestCallback<PiOrderItemListBean>(new Parser<PiOrderItemListBean>() {
            @Override
            public PiOrderItemListBean parse(Response resp) {
                // Stays null if the body cannot be read or parsed; the exception is printed and
                // swallowed, so the null check in onUISuccess covers a bad body as well as a code
                // other than 1.
                PiOrderItemListBean respData = null;
                try {
                    respData = FastJsonUtils.getSingleBean(resp.body().string(), PiOrderItemListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return respData;
            }
        }) {
            @Override
            public void onUISuccess(PiOrderItemListBean resultBean) {
                super.onUISuccess(resultBean);
                loadingDialog.dismiss();
                // Only a code of 1 counts as success; anything else, including a null bean, shows
                // a toast and closes the screen because there is nothing to display.
                if (resultBean != null && 1 == resultBean.getCode()) {
                    setData(resultBean);
                } else {
                    ToastUtils.showShort("Request Server Fail");
                    finish();
                }
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fills the header fields from info, switches to read-only mode when editMode is 0, then
     * appends one inflated product row per item.
     */
    private void setData(PiOrderItemListBean resultBean) {
        PiOrderItemListBean.InfoBean infoBean = resultBean.getInfo();
        // Warranty is shown as period and unit joined by a slash, e.g. 12 and "month" give
        // "12/month".
        tvWarrantyPeriod.setText(infoBean.getWarrantyPeriod() + "/" + infoBean.getWarrantyPeriodUnit());
        tvFreightFee.setText(infoBean.getFreightFee());
        tvDeliveryTime.setText(infoBean.getDeliveryTime());
        tvTradeType.setText(infoBean.getTradeType());
        tvDepositRatio.setText(infoBean.getDepositRate());
        tvOfferPeriod.setText(infoBean.getOfferPeriod());
        tvTradeTerms.setText(infoBean.getTradeTerms());
        // Read-only mode shows the stored decision and remark, disables the inputs and hides
        // submit, so nothing can be sent from here.
        if (getIntent().getIntExtra("editMode", 0) == 0) {
            // audit status 3 means rejected
            if (3 == infoBean.getAuditStatus()) {
                rbRegect.setChecked(true);
            } else {
                rbConfirm.setChecked(true);
            }
            etRemark.setText(infoBean.getAuditRemark());
            // Disabling a RadioGroup does not disable its child buttons, hence the separate
            // setEnabled calls on each option.
            rgAuditResult.setEnabled(false);
            rbConfirm.setEnabled(false);
            rbRegect.setEnabled(false);
            etRemark.setEnabled(false);
            btnSubmit.setVisibility(View.GONE);
        }
        // Each item gets a fresh row, inflated without a parent and then added to llProducts in
        // list order.
        for (PiOrderItemListBean.ItemListBean itemListBean : resultBean.getItemList()) {
            View view = getLayoutInflater().inflate(R.layout.item_pi_order_audit_product, null, false);
            AppCompatImageView imgProduct = view.findViewById(R.id.imgProduct);
            Glide.with(this).load(itemListBean.getOriginalUrl()).into(imgProduct);
            AppCompatTextView tvProductName = view.findViewById(R.id.tvProductName);
            AppCompatTextView tvProductPrice = view.findViewById(R.id.tvProductPrice);
            AppCompatTextView tvQuantity = view.findViewById(R.id.tvQuantity);
            AppCompatTextView tvSubTotal = view.findViewById(R.id.tvSubTotal);
            tvProductName.setText(itemListBean.getGoodsName());
            // The price becomes a BigDecimal rounded half-up to two places, e.g. 12.5 shows as
            // "12.50" after the currency unit and a space. toPlainString keeps the text out of
            // exponent notation.
            String price = "Price:" + infoBean.getCurrencyUnit() + " " + new BigDecimal(itemListBean.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            tvProductPrice.setText(price);
            tvQuantity.setText("Quantity:" + itemListBean.getQuantity());
            // Subtotal is price times quantity, rounded only after multiplying, e.g. price 12.5
            // and quantity 3 give 37.5, shown as the currency unit, a space, and "37.50".
            tvSubTotal.setText(infoBean.getCurrencyUnit() + " " + new BigDecimal(itemListBean.getPrice()).multiply(new BigDecimal(itemListBean.getQuantity())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            llProducts.addView(view);
        }
    }

    /**
     * Sends the decision for the same piOrderId as the load. Since only the reject option is
     * tested, a group with neither option checked is sent as status 2.
     */
    private void submit() {
        this.httpCore.reset();
        this.httpCore.setFullUrl("https://api.mall.example/mall-api");
        this.httpCore.setMethod("/piOrder/auditPiOrder");
        this.httpCore.putBody("id", getIntent().getLongExtra("piOrderId", 0));
        // 3 = rejected, 2 = approved
        this.httpCore.putBody("auditStatus", rbRegect.isChecked() ? 3 : 2);
        // The remark is sent as typed, as an empty string when the field is blank.
        this.httpCore.putBody("auditRemark", etRemark.getText().toString());
        this.httpCore.doPost(new RequestCallback<BaseResultBean>(new Parser<BaseResultBean>() {
            @Override
            public BaseResultBean parse(Response resp) {
                BaseResultBean respData = null;
                try {
                    respData = FastJsonUtils.getSingleBean(resp.body().string(), BaseResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return respData;
            }
        }) {
            @Override
            public void onUISuccess(BaseResultBean resultBean) {
                super.onUISuccess(resultBean);
                // Only code 1 closes the screen; on any other result or on a transport failure the
                // activity stays open, so the user can submit again.
                if (resultBean != null && 1 == resultBean.getCode()) {
                    ToastUtils.showShort("Pi Order Audit Success");
                    finish();
                } else {
                    ToastUtils.showShort("Request Server Fail");
                }
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                ToastUtils.showShort("Request Server Fail");
            }
        });
    }
}
