/*
 * Product management screen with a radio group that switches between the on-sale and unposted
 * product fragments. It opens on the on-sale fragment. The batch button starts
 * ProductBatchActivity and passes the type of whichever fragment is visible. Title clicks go to
 * titleBack or search. ProductBatchPresenter is created in initData.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.ProductMGTSaleFragment;
import com.garterex.toafrica.fragment.ProductMGTUnpostedFragment;
import com.garterex.toafrica.presenter.ProductBatchPresenter;
import com.garterex.toafrica.view.IProductBatchView;

public class ProductManagementActivity extends BaseFragmentActivity<ProductBatchPresenter> implements IProductBatchView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView iv_title_back;
    private ImageView iv_title_right;
    private TextView tv_title_name;

    private ProductMGTSaleFragment productMGTSaleFragment;
    private ProductMGTUnpostedFragment productMGTUnpostedFragment;


    private Button bt_pm_batch;
    private RadioGroup rg_pm_top;

    private static final int FRAGMENT1 = 1;

    private static final int FRAGMENT2 = 2;

    @Override
    protected void initView() {
        super.initView();
        // 这里要使用自己的布局文件
        setContentView(R.layout.product_management);
        // The title and the fragment map are set up before the first fragment loads. Loading
        // FRAGMENT1 directly shows the on-sale list without waiting for a radio-group change.
        initTitleView();
        initFragmentView();
        loadFragment(FRAGMENT1);
        initTop();
        bt_pm_batch = (Button) findViewById(R.id.bt_pm_batch);
        bt_pm_batch.setOnClickListener(this);

    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);

        iv_title_back.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        iv_title_right.setImageResource(R.drawable.search_confirm);
        iv_title_right.setVisibility(View.VISIBLE);
        // The right title icon shows search_confirm, and onClick routes it to search().
        tv_title_name.setText(R.string.product_management_title);
    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initData() {
        presenter = new ProductBatchPresenter(this, layoutInflater);

    }

    @Override
    protected void initFragmentView() {
        // Unlike the batch screen, these fragments are built with no arguments and get no check
        // listener.
        productMGTSaleFragment = new ProductMGTSaleFragment();
        productMGTUnpostedFragment = new ProductMGTUnpostedFragment();

        // Keys "1" and "2" match the strings built by loadFragment.
        mapFragments.put(FRAGMENT1 + "", productMGTSaleFragment);
        mapFragments.put(FRAGMENT2 + "", productMGTUnpostedFragment);
    }

    private void initTop() {
        rg_pm_top = (RadioGroup) findViewById(R.id.rg_pm_top);
        rg_pm_top.setOnCheckedChangeListener(this);
    }

    private void loadFragment(int position) {
        // The int position becomes the map key, for example 2 becomes "2".
        switchFragmentView(position + "");
    }

    @Override
    public void loginResult(Object result) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two tabs leave the current fragment shown.
        switch (checkedId) {
            case R.id.rb_pm_sale:
                loadFragment(FRAGMENT1);
                break;
            case R.id.rb_pm_unposted:
                loadFragment(FRAGMENT2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_title_right:
                search();
                break;
            case R.id.bt_pm_batch:
                toBatch();
                break;
            default:
                break;
        }
    }

    private void toBatch() {
        String productType;
        // The visible fragment picks the batch type. The strings must equal the ones
        // ProductBatchActivity compares against, or it loads no fragment.
        if (productMGTSaleFragment != null && productMGTSaleFragment.isVisible()) {
            productType = "onSale";
        } else if (productMGTUnpostedFragment != null && productMGTUnpostedFragment.isVisible()) {
            productType = "noPass";
        } else {
            // If neither fragment is visible, an empty type is sent, and the batch screen then
            // shows no list.
            productType = "";
        }
        Intent intent = new Intent(this, ProductBatchActivity.class);
        Bundle bundle = new Bundle();
        // The type always goes in a Bundle under VIEW_TYPE, so ProductBatchActivity.initInfo
        // always finds extras.
        bundle.putString(ProductBatchActivity.VIEW_TYPE, productType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void search() {
    }

    @Deprecated
    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    @Deprecated
    @Override
    public void setImageViewPager(PagerAdapter adapter, int type) {

    }

    @Deprecated
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

}
