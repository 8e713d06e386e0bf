/*
 * Lists one supplier's products page by page through SupplierProductListPresenter. initInfo picks
 * the filter: a category id under CARTID switches tag to CARTID, a keyword keeps the default tag,
 * and with neither the request key stays empty. Pull-to-refresh resets page to 1 and load-more
 * raises it, and both then call obtainData. goodsListResult clears the list on page 1 and appends
 * on later pages, rebuilds the adapter and keeps the scroll position. Tapping a row opens
 * ProductDetailActivity with the extras that screen reads.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.GoodListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.presenter.SupplierProductListPresenter;
import com.garterex.toafrica.view.ISupplierProductListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one supplier ("supplierId"): all of them, those of the category in
 * SupplierCategoryActivity.CARTID, or those matching "keywords". A row opens the product detail.
 */
public class SupplierProductListActivity extends BaseActivity<SupplierProductListPresenter> implements
        ISupplierProductListView, View.OnClickListener {
    public static final String KEYWORDS = "keywords";
    /**
     * Fixed target value sent with every list request.
     */
    private static final String TARGET = "app";

    private long supplierId;
    /**
     * requestKey and tag travel together: tag tells the presenter whether requestKey holds a
     * keyword or a category id.
     */
    private String requestKey = "";
    private String tag = "keywords";
    /**
     * One-based page shared by the refresh listener and goodsListResult, which uses it to choose
     * between clearing and appending.
     */
    private int page = 1;

    private ListView lv_goodlist;
    private TextView tv_goodlist_nodata;
    private SmartRefreshLayout srlContent;
    /**
     * Holds every page loaded so far; row clicks index into it by position.
     */
    private final List<ProductsListBeen> goods = new ArrayList<>();

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // Reads -1 when no supplier id was passed; the extras bundle itself must be present.
        supplierId = bundle.getLong("supplierId", -1);
        if (bundle.containsKey(SupplierCategoryActivity.CARTID)) {
            tag = SupplierCategoryActivity.CARTID;
            // The int category id is sent as text; for example, 12 becomes "12".
            requestKey = String.valueOf(bundle.getInt(SupplierCategoryActivity.CARTID));
        } else if (bundle.getString(KEYWORDS) != null) {
            requestKey = bundle.getString(KEYWORDS);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.good_list_activity);
        initTitleView();
        tv_goodlist_nodata = findViewById(R.id.tv_goodlist_nodata);
        lv_goodlist = findViewById(R.id.lv_goodlist);
        lv_goodlist.setOnItemClickListener(this);
        srlContent = findViewById(R.id.srlContent);
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request, so obtainData asks for the next page.
                page++;
                obtainData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                obtainData();
            }
        });
    }

    @Override
    protected void initTitleView() {
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.supplier_products_title);
    }

    @Override
    protected void initData() {
        presenter = new SupplierProductListPresenter(this, layoutInflater);
        obtainData();
    }

    private void obtainData() {
        // Every request carries the current page, the filter pair, the supplier id and TARGET.
        presenter.obtainData(requestKey, page, pageSize, tag, "", "", supplierId, TARGET);
    }

    @Override
    public void goodsListResult(SearchGoodsListBeen bean) {
        // Both indicators are stopped whichever one started, and before the reply is checked, so
        // they also stop on an empty or failed reply.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
        if (page == 1) {
            goods.clear();
        }
        if (bean != null && bean.getResult() != null && bean.getResult().getProducts() != null) {
            goods.addAll(bean.getResult().getProducts());
        }
        // The scroll position is saved before setAdapter because a new adapter puts the list back
        // at the top. It is restored only for page > 1; for example, row 8 at offset -30 px stays
        // in place after an append, while a refresh starts at the top.
        int firstVisible = lv_goodlist.getFirstVisiblePosition();
        View firstChild = lv_goodlist.getChildAt(0);
        int firstTop = firstChild == null ? 0 : firstChild.getTop() - lv_goodlist.getPaddingTop();
        lv_goodlist.setAdapter(new GoodListAdapter(layoutInflater, goods));
        if (page > 1) {
            lv_goodlist.setSelectionFromTop(firstVisible, firstTop);
        }
        // The empty-state text shows whenever nothing has accumulated, for example a first page
        // with no products.
        tv_goodlist_nodata.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void categoryListResult(ArrayList<SupplierCategoryBeen> beans) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The position indexes goods directly because the adapter is built from that same list.
        ProductsListBeen item = goods.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("productdetail", item.getGoodsId());
        if (item.getIsEnquiry() != null) {
            // The flag is put only when the field exists, and only "1" means inquiry; without it,
            // ProductDetailActivity defaults to false.
            bundle.putBoolean("isInquiry", item.getIsEnquiry().equals("1"));
        }
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_title_back) {
            titleBack();
        }
    }
}
