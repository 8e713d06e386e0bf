/*
 * Collects a purchase-agent request (product photos, link, name, description, unit price and
 * quantity), shows a running service charge and total, and sends the request through
 * PurchasingAgentPresenter. initView builds the photo picker and finds the form and total views.
 * initData creates the presenter and, when the intent carries a ShopcartBean under GOOD, prefills
 * name, price and quantity and attaches watchers that recompute the totals. submit checks login
 * and required input, builds a PurchasingAgentPostBean and posts it. onPostDataSuccess turns the
 * returned cart items into one group and hands it to OrderSubmitActivity, while onActivityResult
 * feeds camera and album results into the photo picker.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.shape.view.ShapeEditText;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.PurchasingAgentPostBean;
import com.garterex.toafrica.model.bean.PurchasingAgentResultBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.PurchasingAgentPresenter;
import com.garterex.toafrica.view.IPurchasingAgentView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 采购代理提交
 */
public class PurchasingAgentSubmitActivity extends BaseFragmentActivityWithTakePhoto<PurchasingAgentPresenter> implements IPurchasingAgentView {

    /**
     * Intent extra key for a Serializable ShopcartBean; when present, initData uses it to prefill
     * the name, price and quantity fields.
     */
    public static final String GOOD = "good";

    /**
     * Frame in the inflated layout that receives the photo picker's content view.
     */
    private FrameLayout fl_photoContainer;

    /**
     * Photo picker whose images list is checked and sent by submit and updated by
     * onActivityResult.
     */
    private PhotoPickHolderViewForActivity photoPickView;

    private ShapeEditText etProductUrl;
    private ShapeEditText etProductName;
    private ShapeEditText etProductDesc;
    private ShapeEditText etUnitPrice;
    private ShapeEditText etProductQuantity;

    private TextView tvServiceCharge;
    private TextView tvProductTotal;
    private TextView tvTotal;

    @Override
    protected void initView() {

        v = layoutInflater.inflate(R.layout.activity_purchasing_agent_submit, null, false);
        setContentView(v);

        fl_photoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);

        photoPickView = new PhotoPickHolderViewForActivity(PurchasingAgentSubmitActivity.this, PurchasingAgentSubmitActivity.this);
        // Caps the picker at three photos.
        photoPickView.max_photo_num = 3;

        View contentView = photoPickView.getContentView();
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.llParent);
        // Full width, height wrapping content; the same params object is then reused for the title
        // below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tvImagesTitle);
        // Margins are cleared on the shared params before they are applied to the title.
        layoutParams.setMargins(0, 0, 0, 0);
        tvTitle.setLayoutParams(layoutParams);

        MyGridView gridView = (MyGridView) contentView.findViewById(R.id.gv_images);
        // A separate params object, so the grid's 5dp top margin does not change the parent or the
        // title.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, ConvertUtils.dp2px(5), 0, 0);
        gridView.setLayoutParams(layoutParams1);

        fl_photoContainer.addView(contentView);

        // Looked up here as well as in initData so the form and total views exist even when no
        // prefill bean is passed.
        etProductUrl = (ShapeEditText) findViewById(R.id.etProductUrl);
        etProductName = (ShapeEditText) findViewById(R.id.etProductName);
        etProductDesc = (ShapeEditText) findViewById(R.id.etProductDesc);
        etUnitPrice = (ShapeEditText) findViewById(R.id.etUnitPrice);
        etProductQuantity = (ShapeEditText) findViewById(R.id.etProductQuantity);
        tvServiceCharge = (TextView) findViewById(R.id.tvServiceCharge);
        tvProductTotal = (TextView) findViewById(R.id.tvProductTotal);
        tvTotal = (TextView) findViewById(R.id.tvTotal);

        // Runs after the lookups above, since the submit button it wires reads these fields.
        this.initTitleView();

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initData() {

        // Created here, so submit can only post after initData has run.
        presenter = new PurchasingAgentPresenter(PurchasingAgentSubmitActivity.this, this.layoutInflater);

        // Without this extra, the fields are left empty and no text watchers are attached in this
        // method.
        ShopcartBean bean = (ShopcartBean) PurchasingAgentSubmitActivity.this.getIntent().getSerializableExtra(GOOD);
        if (null != bean) {

            etProductUrl = (ShapeEditText) findViewById(R.id.etProductUrl);
            etProductName = (ShapeEditText) findViewById(R.id.etProductName);
            etProductName.setText(bean.getGoodsName());
            etProductDesc = (ShapeEditText) findViewById(R.id.etProductDesc);
            etUnitPrice = (ShapeEditText) findViewById(R.id.etUnitPrice);
            etUnitPrice.setText(String.valueOf(bean.getSkuPrice()));
            // Each edit to the price recomputes the service charge and totals.
            etUnitPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    calServiceChargeAndTotal();
                }
            });
            etProductQuantity = (ShapeEditText) findViewById(R.id.etProductQuantity);
            etProductQuantity.setText(String.valueOf(bean.getGoodsQuantity()));
            // Each edit to the quantity recomputes the totals in the same way as the price.
            etProductQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    calServiceChargeAndTotal();
                }
            });

            // The prefilled setText calls ran before the watchers were added, so they did not
            // trigger a recalculation; this call shows the totals for the prefilled values.
            calServiceChargeAndTotal();

        }

    }

    /**
     * Service charge is 3% of unit price × quantity, kept between 100 and 400. For example, 10.50
     * × 4 = 42.00 and 3% of that is 1.2600, so the charge is 100 and the total is 142.00. For 5000
     * × 1, 3% is 150.00, which is kept, and the total is 5150.00. For 20000 × 1, 3% is 600.00,
     * which is capped at 400. If either field is empty or not a number, all three labels show $0.
     */
    private void calServiceChargeAndTotal() {

        // 如果产品单价和数量都有值，算出金额
        if (!TextUtils.isEmpty(etUnitPrice.getText()) && !TextUtils.isEmpty(etProductQuantity.getText())) {

            String unitPrice = etUnitPrice.getText().toString();
            String quantity = etProductQuantity.getText().toString();
            String price;
            try {
                // BigDecimal keeps the exact decimal scale, so "10.50" × "4" gives "42.00", not a
                // rounded float.
                price = new BigDecimal(unitPrice).multiply(new BigDecimal(quantity)).toPlainString();
            } catch (NumberFormatException e) {
                tvServiceCharge.setText("$" + 0);
                tvProductTotal.setText("$" + 0);
                tvTotal.setText("$" + 0);
                return;
            }
            String serviceChargeStr = "0";
            // Multiplying by 0.03 adds two decimal places, so 42.00 becomes 1.2600.
            BigDecimal scBigDecimal = new BigDecimal(price).multiply(new BigDecimal("0.03"));
            if (100 < scBigDecimal.floatValue() && 400 > scBigDecimal.floatValue()) {
                serviceChargeStr = scBigDecimal.toPlainString();
            } else if (400 < scBigDecimal.floatValue()) {
                serviceChargeStr = "400";
            } else {
                serviceChargeStr = "100";
            }
            // The chosen charge string is added back to the exact product price.
            String total = new BigDecimal(price).add(new BigDecimal(serviceChargeStr)).toPlainString();

            // Labels show plain strings with their scale kept, for example "$142.00".
            tvServiceCharge.setText("$" + serviceChargeStr);
            tvProductTotal.setText("$" + price);
            tvTotal.setText("$" + total);

        } else {

            tvServiceCharge.setText("$" + 0);
            tvProductTotal.setText("$" + 0);
            tvTotal.setText("$" + 0);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop result is handled whatever the result code; a null output path from the base
        // class is reported as a failure.
        if (requestCode == REQUEST_CODE_CROP_PHOTO) {

            String rtnImagePath = this.getOutputImagePath();

            if (null != rtnImagePath) {
                photoPickView.updateTakenPhoto(rtnImagePath);
            } else {
                this.displayToast("Fail to take photo!");
            }

        } else if (requestCode == AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS

                && resultCode == RESULT_OK) {

            // The album screen returns the chosen paths under "result_selected_photos"; this is
            // only read when the result code is RESULT_OK.
            ArrayList paths = data.getParcelableArrayListExtra("result_selected_photos");

            photoPickView.updatePickPhoto(paths);
        }

    }

    /**
     * 初始化窗口标题
     */
    @Override
    protected void initTitleView() {

        TextView activityTitle = (TextView) findViewById(R.id.tv_title_name);
        activityTitle.setText(R.string.order_submit_title);

        ImageView titleBack = (ImageView) findViewById(R.id.iv_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchasingAgentSubmitActivity.this.finish();
            }
        });

        // Submit button in the inflated layout; each tap runs the full validation in submit.
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchasingAgentSubmitActivity.this.submit();
            }
        });

    }

    /**
     * Requires a logged-in user with a non-zero id. Otherwise it opens phone login in normal boot
     * mode and returns without posting. Each check below stops at the first missing field and
     * shows a toast for it.
     */
    private void submit() {

        UserInfoBean loginUser = CommonConstants.getUserInfoBean();
        if (null == loginUser || 0 == loginUser.getId()) {

            ToastUtils.showShort("Please log in first");

            Bundle bundle = new Bundle();
            Intent intent = new Intent(PurchasingAgentSubmitActivity.this, UserLoginByPhoneActivity.class);
            bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
            intent.putExtras(bundle);
            this.startActivity(intent);
            return;

        } else {

            // An empty list and a list of size one are both refused, so the picker's list needs at
            // least two entries.
            if (photoPickView.getImagesList().isEmpty() || 1 == photoPickView.getImagesList().size()) {
                ToastUtils.showShort("Please select the product image");
                return;
            }

            // getText is null-checked before toString for each required field.
            if (null == etProductName.getText() || TextUtils.isEmpty(etProductName.getText().toString())) {
                ToastUtils.showShort("Please enter the product name");
                return;
            }

            if (null == etUnitPrice.getText() || TextUtils.isEmpty(etUnitPrice.getText().toString())) {
                ToastUtils.showShort("Please enter the unit price of the product");
                return;
            }

            if (null == etProductQuantity.getText() || TextUtils.isEmpty(etProductQuantity.getText().toString())) {
                ToastUtils.showShort("Please enter the number of products");
                return;
            }

            // The user id comes from the logged-in user and the image list is taken straight from
            // the picker.
            PurchasingAgentPostBean data = new PurchasingAgentPostBean();
            data.setUserId(loginUser.getId());
            data.setImageList(photoPickView.getImagesList());
            // Link and description are optional and are sent as "" when the field has no text.
            data.setUrl(etProductUrl.getText() == null ? "" : etProductUrl.getText().toString());
            data.setGoodName(etProductName.getText().toString());
            data.setRemark(etProductDesc.getText() == null ? "" : etProductDesc.getText().toString());
            // The price must parse as a double and the quantity as a whole number;
            // Integer.parseInt rejects text such as "2.5". A price such as "." is refused here.
            try {
                data.setPrice(Double.parseDouble(etUnitPrice.getText().toString()));
            } catch (NumberFormatException e) {
                ToastUtils.showShort("Please enter the unit price of the product");
                return;
            }
            data.setGoodNum(Integer.parseInt(etProductQuantity.getText().toString()));

            // 提交数据到后台
            presenter.postData(data);

        }

    }


    /**
     * A result code of 1 means success. The returned cart items are wrapped into one group and
     * opened in OrderSubmitActivity as a purchase-agent order. This screen then finishes, so Back
     * does not return to the form.
     */
    @Override
    public void onPostDataSuccess(PurchasingAgentResultBean result) {

        if (1 == result.getCode()) {

            ArrayList<ShopcartListBean> listGroup = new ArrayList<ShopcartListBean>();
            listGroup.add(this.getShopcartListBean(result));

            Intent intent = new Intent(PurchasingAgentSubmitActivity.this, OrderSubmitActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(OrderSubmitActivity.LIST_GOODS, listGroup);
            bundle.putBoolean(OrderSubmitActivity.ORDER_SUBMIT_TYPE, true);
            // Extra read by OrderSubmitActivity under this literal key.
            bundle.putBoolean("purchasingAgent", true);
            intent.putExtras(bundle);
            startActivity(intent);
            PurchasingAgentSubmitActivity.this.finish();

        } else {
            ToastUtils.showShort("Purchase request submitted failed");
        }

    }

    /**
     * Copies each returned cart entry field by field into a ShopcartBean. An empty cart list gives
     * a group with no goods.
     */
    private ShopcartListBean getShopcartListBean(PurchasingAgentResultBean result) {

        List<ShopcartBean> shopcartBean = new ArrayList<ShopcartBean>();
        for (PurchasingAgentResultBean.CartList cartList : result.getCartList()) {
            ShopcartBean shopcart = new ShopcartBean();
            shopcart.setId(cartList.getId());
            shopcart.setGoodsId(cartList.getGoodsId());
            shopcart.setGoodsName(cartList.getGoodsName());
            shopcart.setGoodsQuantity(cartList.getGoodsQuantity());
            shopcart.setSkuPrice(cartList.getSkuPrice());
            shopcart.setSkuId(cartList.getSkuId());
            shopcart.setUserId(cartList.getUserId());
            shopcartBean.add(shopcart);
        }

        ShopcartListBean shopcart = new ShopcartListBean();
        shopcart.setGoodsList(shopcartBean);
        // The group gets an empty shop name.
        shopcart.setShopname("");

        return shopcart;

    }

    /**
     * Shows the presenter's message; the exception is not used here.
     */
    @Override
    public void onPostDataFailed(String msg, IOException e) {

        ToastUtils.showShort(msg);

    }

    /**
     * The remaining view callbacks are left empty on this screen.
     */
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int heightWidthRatio) {
    }

    @Override
    public void loginResult(Object obj) {
    }

}
