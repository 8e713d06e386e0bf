/*
 * Edits the product lines, total price and total fee of a received order. It reads the items and
 * totals from intent extras, and shows the items through SupplierEditProductListAdapter.
 * updateEditData recomputes the total price as the sum of price times quantity across all items.
 * Save sends the item list and the two text-field totals back with RESULT_CODE_DEIT_SAVE and
 * finishes.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierEditProductListAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.SupplierOrderProductEditPresneter;
import com.garterex.toafrica.view.ISupplierOrderProductEditView;

import java.util.ArrayList;

public class SupplierOrderProductEditPageActivity extends BaseFragmentActivity<SupplierOrderProductEditPresneter> implements ISupplierOrderProductEditView{

    private static final String TAG = SupplierOrderProductEditPageActivity.class.getSimpleName();

    /**
     * The same three keys are read from the incoming intent and written into the result intent.
     */
    public static final String BUNDLE_KEY_TOTAL_FEE = "key_products_fee";
    public static final String BUNDLE_KEY_TOTAL_PRICE = "key_products_price";
    public static final String BUNDLE_KEY_EDIT_PRODUCTS = "key_products_edit";
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    protected TextView mTvTitleName;
    protected EditText mEtProductPrice;
    protected EditText mEtProductFee;
    protected LinearLayout mLlEditProducts;
    protected MyListView mLvEditProducts;

    private ArrayList<OrderDetailBean.ItemBean> editProductItems;
    private String totalPrice;
    private String totalFee;
    private SupplierEditProductListAdapter adapter;
    public static final int REQUEST_CODE_EDIT_PRODUCTS = 101;
    public static final int RESULT_CODE_DEIT_SAVE = 201;
    public static final int RESULT_CODE_DEIT_NOT_SAVE = 202;


    @Override
    protected void initInfo() {
    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Modify Products");

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.supplier_received_order_product_edit_activity);
        // initInfo is called directly here, and initOtherView must run before initTitleView and
        // initProductsEditInfo because both write to the views it finds.
        initInfo();
        initOtherView();
        initTitleView(); // titlte layout

        // Reads the items and totals from the launching intent and fills the list and the two
        // fields from them.
        initProductsEditInfo(); // init product list view info after get data
    }

    private void initOtherView() {
        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);

        mEtProductPrice = (EditText) findViewById(R.id.et_total_product_price);
        mEtProductFee = (EditText) findViewById(R.id.et_total_product_fee);
        mLlEditProducts =  (LinearLayout) findViewById(R.id.ll_supplier_order_products);
        mLvEditProducts = (MyListView) findViewById(R.id.lv_supplier_order_products);

        findViewById(R.id.tv_products_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSave();
            }
        });
    }

    @Override
    public void initProductsEditInfo() {
        editProductItems = getIntent().getParcelableArrayListExtra(BUNDLE_KEY_EDIT_PRODUCTS);
        totalPrice = getIntent().getStringExtra(BUNDLE_KEY_TOTAL_PRICE);
        totalFee = getIntent().getStringExtra(BUNDLE_KEY_TOTAL_FEE);
        logUtils.logD("initProductsEditInfo : edit product items : " + editProductItems);

        if (editProductItems != null) {
            // The first call creates the adapter over editProductItems. A later call only
            // refreshes the existing adapter, which still holds the list it was created with.
            if (adapter == null){ // create a adapter for adding per item
                adapter = new SupplierEditProductListAdapter(layoutInflater,editProductItems,this);
                mLvEditProducts.setAdapter(adapter);
            }else{ // notify the adapter while something changed;
                adapter.notifyDataSetChanged();
            }

            mEtProductPrice.setText(totalPrice);
            mEtProductFee.setText(totalFee);
        }  else {
            logUtils.logD("edit product items is null.");
        }

    }

    @Override
    public void updateEditData(String productName, String productNum, String productPrice, String productRemark) {
        // 修改 total price;
        double tempPrice = 0;
        // The parameters are not used. The total is rebuilt from every item, for example price
        // "2.5" with quantity "4" plus price "3" with quantity "1" gives 13.0. Double.parseDouble
        // throws on a non-numeric string.
        for (OrderDetailBean.ItemBean bean : editProductItems){
            tempPrice += Double.parseDouble(bean.getGoodsPrice())*Double.parseDouble(bean.getQuantity());
        }
        // Double.toString always gives decimal form, so 13 becomes "13.0".
        totalPrice = Double.toString(tempPrice);
        mEtProductPrice.setText(totalPrice);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderProductEditPresneter(this,layoutInflater);
    }


    @Override
    public void onSave() {
        // Calls the private no-argument overload, which builds the result and closes the screen.
        updateEditData();
    }

    private void updateEditData(){
        logUtils.logD("updateEditData : " + editProductItems.toString());
        // The returned totals come from the text fields as typed, so a manually edited price
        // overrides the computed one.
        totalPrice = mEtProductPrice.getText().toString();
        totalFee = mEtProductFee.getText().toString();
        Intent mIntent = new Intent();
        mIntent.putParcelableArrayListExtra(BUNDLE_KEY_EDIT_PRODUCTS,editProductItems);
        mIntent.putExtra(BUNDLE_KEY_TOTAL_PRICE,totalPrice);
        mIntent.putExtra(BUNDLE_KEY_TOTAL_FEE,totalFee);
        // The result code is RESULT_CODE_DEIT_SAVE. The list passed back is the same
        // editProductItems list the adapter was built on.
        setResult(RESULT_CODE_DEIT_SAVE,mIntent);
        finish();

    }



    @Override
    public void onBack() {
        // No result is set in this class on the back path.
        onBackPressed();
    }

    @Override
    public void loginResult(Object value) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentPosition) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }
}
