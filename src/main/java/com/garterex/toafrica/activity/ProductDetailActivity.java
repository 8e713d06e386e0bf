/*
 * Shows one product and lets a logged-in user add it to the cart or the favourites. The goods id
 * and inquiry flag come from the launch extras, and ProductDetailPresenter loads the detail, which
 * comes back as JSON in detailResult. detailResult stores the name and SKU values that a later
 * add-to-cart request sends, so adding to the cart depends on a successful load. Cart and
 * favourite clicks first check login and otherwise open phone login. The presenter answers those
 * requests through addShopcartResult and addFavoriteResult, which only show toasts and update the
 * favourite icon.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.ProductDetailPresenter;
import com.garterex.toafrica.view.IProductDetailView;

import org.json.JSONObject;

/**
 * Product detail for the goods id in "productdetail". An inquiry product ("isInquiry") shows its
 * FOB price range and cannot go to the cart. Adding to the cart and to the favourites needs a
 * logged-in user.
 */
public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements IProductDetailView,
        View.OnClickListener {
    /**
     * Type value sent with every favourite request from this screen.
     */
    public static final String FAVORITE_TYPE_GOODS = "goods";

    private int goodsId;
    private boolean isInquiry;

    private ImageView iv_product_pic, iv_product_favorite;
    private TextView tv_product_name, tv_product_price, tv_product_moq, tv_product_supplier;
    private EditText et_product_quantity;
    private Button bt_add_shopcart;

    /**
     * Filled only by a successful detailResult; goodsName stays null until then, and onClick uses
     * that null to refuse adding to the cart before the product has loaded.
     */
    private String goodsName, skuId, skuName, skuPrice;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the intent carries no extras, so the launcher must always pass at
        // least productdetail; a missing id reads as 0.
        goodsId = bundle.getInt("productdetail");
        isInquiry = bundle.getBoolean("isInquiry", false);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.product_detail_activity);
        initTitleView();
        iv_product_pic = findViewById(R.id.iv_product_pic);
        iv_product_favorite = findViewById(R.id.iv_product_favorite);
        iv_product_favorite.setOnClickListener(this);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_product_moq = findViewById(R.id.tv_product_moq);
        tv_product_supplier = findViewById(R.id.tv_product_supplier);
        et_product_quantity = findViewById(R.id.et_product_quantity);
        bt_add_shopcart = findViewById(R.id.bt_add_shopcart);
        bt_add_shopcart.setOnClickListener(this);
        // Inquiry products lose the quantity box and the cart button, which leaves the favourite
        // icon as the only action.
        if (isInquiry) {
            et_product_quantity.setVisibility(View.GONE);
            bt_add_shopcart.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.product_detail_title);
    }

    @Override
    protected void initData() {
        presenter = new ProductDetailPresenter(this, layoutInflater);
        // The detail is requested once, and the reply arrives in detailResult.
        presenter.obtainData(goodsId, screenWidth);
    }

    @Override
    public void detailResult(JSONObject jsonObject) {
        // A null reply, a code other than 1 or a missing data object all show the failure toast
        // and leave the views and stored SKU values as they were.
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (jsonObject == null || jsonObject.optInt("code") != 1 || data == null) {
            displayToastGetDataFailure();
            return;
        }
        goodsName = data.optString("goodsName");
        skuId = data.optString("skuId");
        skuName = data.optString("skuName");
        skuPrice = data.optString("goodsPrice");
        tv_product_name.setText(goodsName);
        if (isInquiry) {
            // An inquiry product shows a range; for example, fobMinPrice 2.5 and fobMaxPrice 4
            // give "$ 2.5 - 4". optString yields "" for a missing key, so missing bounds leave
            // only the "$" and the dash.
            tv_product_price.setText("$ " + data.optString("fobMinPrice") + " - " + data.optString("fobMaxPrice"));
        } else {
            tv_product_price.setText("$ " + skuPrice);
        }
        String moq = data.optString("minOrderNum");
        // For example, minOrderNum 100 with quantityUnit "pcs" puts "100 pcs" into the MOQ string
        // and pre-fills the quantity box with 100, so the default order is the minimum.
        tv_product_moq.setText(getString(R.string.product_detail_moq, moq + " " + data.optString("quantityUnit")));
        et_product_quantity.setText(moq);
        tv_product_supplier.setText(data.optString("supplierUserName"));
        // The cover is loaded at screen width in both directions, so it shows as a square.
        PicassoUtils.setPicture(this, data.optString("coverUrl"), iv_product_pic, screenWidth, screenWidth);
    }

    @Override
    public void addShopcartResult(BaseResultBean result) {
        // Only code 1 counts as success; a null result shows the failure toast.
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.product_detail_add_shopcart_success);
        } else {
            displayToast(R.string.product_detail_add_shopcart_failure);
        }
    }

    @Override
    public void addFavoriteResult(BaseResultBean result) {
        if (result != null && result.getCode() == 1) {
            // The icon changes only on success, and nothing on this screen changes it back.
            iv_product_favorite.setImageResource(R.drawable.product_detail_attention_lv);
            displayToast(R.string.product_detail_add_favorite_success);
        } else {
            displayToast(R.string.favorite_add_to_shopcart_success_no);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, including the ones handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_add_shopcart: {
                if (!isLogin()) {
                    toLogin();
                    break;
                }
                String quantity = getStringByTextView(et_product_quantity);
                // A null goodsName means the detail has not loaded successfully; that case shows
                // the same toast as an empty quantity.
                if (TextUtils.isEmpty(quantity) || goodsName == null) {
                    displayToast(R.string.product_detail_quantity_empty);
                    break;
                }
                UserInfoBean user = CommonConstants.getUserInfoBean();
                // The user id and goods id are turned into strings by concatenating them with an
                // empty string, and the SKU values stored by detailResult go along with them.
                presenter.addShopcart(user.getId() + "", goodsId + "", goodsName, quantity, skuId, skuName, skuPrice);
                break;
            }
            case R.id.iv_product_favorite: {
                if (!isLogin()) {
                    toLogin();
                    break;
                }
                UserInfoBean user = CommonConstants.getUserInfoBean();
                presenter.addFavorite(user.getId() + "", user.getUserName(), goodsId + "", FAVORITE_TYPE_GOODS, "0");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the not-logged-in toast and opens phone login in normal boot mode; this activity is
     * not finished, so it remains below the login screen.
     */
    private void toLogin() {
        displayToast(R.string.public_login_is_no);
        Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        intent.putExtra(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        startActivity(intent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
