/*
 * Batch editing screen for products, started with a VIEW_TYPE extra that selects one of two list
 * fragments and matching action buttons. "onSale" shows the sale fragment with delete and
 * off-shelf buttons; "noPass" shows the unposted fragment with delete and repost; any other value
 * loads no fragment. The select-all checkbox pushes its state down to the visible fragment. The
 * fragment reports back through setCBCheckState, which updates the box and the title's selection
 * count. Action buttons and the title icons are routed through onClick, which calls
 * ProductBatchPresenter or titleBack.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.ProductMGTSaleFragment;
import com.garterex.toafrica.fragment.ProductMGTUnpostedFragment;
import com.garterex.toafrica.presenter.ProductBatchPresenter;
import com.garterex.toafrica.view.IProductBatchView;

public class ProductBatchActivity extends BaseFragmentActivity<ProductBatchPresenter> implements View.OnClickListener, IProductBatchView, CompoundButton.OnCheckedChangeListener, ProductMGTSaleFragment.PBCheckListener {

    private ImageView iv_title_back;
    private ImageView iv_title_right;
    private TextView tv_title_name;

    private ProductMGTSaleFragment productMGTSaleFragment;
    private ProductMGTUnpostedFragment productMGTUnpostedFragment;


    private CheckBox cb_pb_sel;
    private Button bt_pb_del;
    private Button bt_pb_off;

    private Button bt_pb_repost;

    /**
     * Holds "onSale", "noPass" or another string, and decides in initView which fragment and
     * buttons appear.
     */
    private String viewType;

    public static final String VIEW_TYPE = "viewType";

    /**
     * The keys into mapFragments are these numbers as strings, "1" and "2".
     */
    private static final int FRAGMENT1 = 1;

    private static final int FRAGMENT2 = 2;

    @Override
    protected void initInfo() {
        // The starting intent must carry extras containing VIEW_TYPE.
        // ProductManagementActivity.toBatch always puts it.
        viewType = getIntent().getExtras().getString(VIEW_TYPE);
    }

    @Override
    protected void initView() {
        super.initView();
        // 这里要使用自己的布局文件
        setContentView(R.layout.product_batch);
        initTitleView();
        // mapFragments must be filled before loadFragment below looks up "1" or "2".
        initFragmentView();

        cb_pb_sel = (CheckBox) findViewById(R.id.cb_pb_sel);
        bt_pb_del = (Button) findViewById(R.id.bt_pb_del);
        bt_pb_off = (Button) findViewById(R.id.bt_pb_off);
        bt_pb_repost = (Button) findViewById(R.id.bt_pb_repost);
        cb_pb_sel.setOnCheckedChangeListener(this);
        bt_pb_del.setOnClickListener(this);

        if ("onSale".equals(viewType)) {
            // Only one of the repost and off-shelf buttons stays visible, and only that one gets
            // the click listener.
            bt_pb_repost.setVisibility(View.GONE);
            bt_pb_off.setOnClickListener(this);
            loadFragment(FRAGMENT1);
        } else if ("noPass".equals(viewType)) {
            bt_pb_off.setVisibility(View.GONE);
            bt_pb_repost.setOnClickListener(this);
            loadFragment(FRAGMENT2);
        }
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);

        iv_title_back.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        // The right icon acts like back here. onClick sends both title icons to titleBack.
        iv_title_right.setImageResource(R.drawable.product_batch_ok);
        iv_title_right.setVisibility(View.VISIBLE);
        // The title starts with a count of 0 and is rewritten by setCBCheckState as rows change.
        tv_title_name.setText(getTitleString(0));
    }

    private String getTitleString(int selCount) {
        // selCount fills the product_batch_title format string. For example, 3 checked rows
        // produce that string formatted with 3.
        return String.format(resources.getString(R.string.product_batch_title), selCount);
    }

    @Override
    protected void initData() {
        presenter = new ProductBatchPresenter(this, layoutInflater);
    }

    @Override
    protected void initFragmentView() {
        // Both fragments get this activity, which implements
        // ProductMGTSaleFragment.PBCheckListener.
        productMGTSaleFragment = new ProductMGTSaleFragment(true, this);
        productMGTUnpostedFragment = new ProductMGTUnpostedFragment(true, this);

        mapFragments.put(FRAGMENT1 + "", productMGTSaleFragment);
        mapFragments.put(FRAGMENT2 + "", productMGTUnpostedFragment);
    }

    private void loadFragment(int position) {
        switchFragmentView(position + "");
    }

    @Override
    public void loginResult(Object result) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
            case R.id.iv_title_right:
                titleBack();
                break;
            case R.id.bt_pb_off:
                presenter.unpostedProduct();
                break;
            case R.id.bt_pb_del:
                presenter.deleteProduct();
                break;
            case R.id.bt_pb_repost:
                presenter.repostProduct();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_pb_sel) {
            // Only the visible fragment gets the new state. If neither is visible, the box change
            // is ignored.
            if (productMGTSaleFragment.isVisible()) {
                productMGTSaleFragment.setListItemState(isChecked);
            } else if (productMGTUnpostedFragment.isVisible()) {
                productMGTUnpostedFragment.setListItemState(isChecked);
            }
        }
    }

    @Override
    public void setCBCheckState(boolean isChecked, int checkCount) {
        // The box only follows the rows here: with its listener off, unchecking one row does not
        // uncheck all the others through onCheckedChanged.
        cb_pb_sel.setOnCheckedChangeListener(null);
        cb_pb_sel.setChecked(isChecked);
        cb_pb_sel.setOnCheckedChangeListener(this);
        String title = getTitleString(checkCount);
        // The checkCount sent by the fragment becomes the title count. For example, if 2 rows are
        // checked, the title is formatted with 2.
        tv_title_name.setText(title);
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
