/*
 * Lists products from the presenter's search, with pull-to-refresh and load-more paging. initInfo
 * turns the launch extras into the query value, the tag that names it, and the title. initData and
 * the refresh layout's listeners then ask for a page. Each reply lands in goodsListResult, which
 * merges it into goods and rebuilds the adapter. Tapping a row opens that product's detail.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.GoodListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.presenter.GoodListPresenter;
import com.garterex.toafrica.view.IGoodListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Product list. request_key 0 searches the goodsName keyword, 1 lists the category of
 * categoryBean, 2 lists all products. Page 1 replaces the list, later pages are appended; a row
 * opens the product detail.
 */
public class GoodListActivity extends BaseActivity<GoodListPresenter> implements IGoodListView, View.OnClickListener {
	public static final int REQUEST_KEY_KEYWORD = 0;
	public static final int REQUEST_KEY_CATEGORY = 1;

	private ListView lv_goodlist;
	private TextView tv_goodlist_nodata;
	private SmartRefreshLayout srlContent;
	/**
	 * Holds every row loaded so far. ListView positions index into it directly, which onItemClick
	 * relies on.
	 */
	private final List<ProductsListBeen> goods = new ArrayList<>();

	private String titleName;
	private String requestValue = "";
	/**
	 * The field name sent with requestValue: "keywords" by default, or "categoryId" for a
	 * category. In the all-products case requestValue stays empty.
	 */
	private String tag = "keywords";
	/**
	 * The page last asked for. goodsListResult reads it to decide whether to replace or append.
	 */
	private int page = 1;

	@Override
	protected void initInfo() {
		Bundle bundle = getIntent().getExtras();
		// Missing extras and a missing key both fall to the all-products case.
		int requestKey = bundle == null ? 2 : bundle.getInt("request_key", 2);
		if (requestKey == REQUEST_KEY_KEYWORD) {
			requestValue = bundle.getString("goodsName", "");
			titleName = requestValue;
		} else if (requestKey == REQUEST_KEY_CATEGORY) {
			CategoryIntegrationBeen category = bundle.getParcelable("categoryBean");
			tag = "categoryId";
			requestValue = String.valueOf(category.getId());
			titleName = category.getCartName();
		} else {
			titleName = getString(R.string.all_products);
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
				// The counter moves before the reply arrives, so goodsListResult sees page > 1 and
				// appends.
				page++;
				presenter.obtainData(requestValue, page, pageSize, tag, "", "");
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				page = 1;
				presenter.obtainData(requestValue, page, pageSize, tag, "", "");
			}
		});
	}

	@Override
	protected void initTitleView() {
		ImageView iv_title_back = findViewById(R.id.iv_title_back);
		iv_title_back.setOnClickListener(this);
		TextView tv_title_name = findViewById(R.id.tv_title_name);
		tv_title_name.setText(titleName);
	}

	@Override
	protected void initData() {
		presenter = new GoodListPresenter(this, layoutInflater);
		presenter.obtainData(requestValue, page, pageSize, tag, "", "");
	}

	@Override
	public void goodsListResult(SearchGoodsListBeen bean) {
		srlContent.finishRefresh();
		srlContent.finishLoadMore();
		if (page == 1) {
			goods.clear();
		}
		// A failed or empty reply adds nothing. On page 1 the list was already cleared, so the
		// no-data text shows.
		if (bean != null && bean.getResult() != null && bean.getResult().getProducts() != null) {
			goods.addAll(bean.getResult().getProducts());
		}
		// The top visible row and its offset are read before setAdapter resets the scroll. For
		// example, row 20 scrolled 35px off the top gives firstTop -35, and that position is
		// restored after the next page is appended.
		int firstPosition = lv_goodlist.getFirstVisiblePosition();
		View firstChild = lv_goodlist.getChildAt(0);
		int firstTop = firstChild == null ? 0 : firstChild.getTop() - lv_goodlist.getPaddingTop();
		lv_goodlist.setAdapter(new GoodListAdapter(layoutInflater, goods));
		if (page > 1) {
			lv_goodlist.setSelectionFromTop(firstPosition, firstTop);
		}
		tv_goodlist_nodata.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		ProductsListBeen item = goods.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt("productdetail", item.getGoodsId());
		if (item.getIsEnquiry() != null) {
			// Only the exact string "1" marks an inquiry item. With no isEnquiry value, the extra
			// is left out.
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
