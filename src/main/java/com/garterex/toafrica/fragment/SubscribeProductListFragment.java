/*
 * Shows the product subscription (type 2) as a paged pull-to-refresh grid that supports header
 * views. After lazy loading creates the presenter and runs the check, a subscribed user gets the
 * edit icon, a stored subscription id and a pull-down refresh through the
 * PullToRefreshGridViewConfig; otherwise the entry panel replaces the grid. Pages are requested
 * either by obtainUpdateData, which uses the config's page index and size, or by the two
 * OnRefreshListener2 callbacks, which use the fragment's own pageIndex and pageSize. Either way,
 * the response is parsed, passed through the config and bound to one HomeGridListAdapter.
 * Subscribing or editing opens SubscribeActivity with request 101, and an OK result repeats the
 * check.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.view.GridViewWithHeaderAndFooter;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshGridViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshHeaderFooterGridView;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeProductListFragment extends
		BaseFragment<SubscribePresenter> implements ISubscribeView,
		PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>,
		PullToRefreshGridViewConfig.OnPtrUpateListener {
	
	private TextView tv_subName;
	private TextView tv_subDesc;
	private TextView tv_subSend;
	private LinearLayout ll_subscribe_container;
	private PullToRefreshGridViewConfig ptrConfig;
	private ImageView iv_subscribeEdit;
	private PullToRefreshHeaderFooterGridView ptrGridView;
	private GridViewWithHeaderAndFooter originGridView;
	private View sv;
	private ImageView iv_headerPic;
	private HomeGridListAdapter adapter;
	private int type = 2;
	/**
	 * Stays -1 until a check reports a subscription; it is sent as extra_subscribe_id from the
	 * edit icon, which becomes visible in the same branch that sets this id.
	 */
	private int subscribeId = -1;
	
	/**
	 * Set to MODE_REFRESH by a pull down and to MODE_LOAD by a pull up.
	 */
	private int mode = MODE_REFRESH;
	public static final int MODE_REFRESH = 0;
	public static final int MODE_LOAD = 1;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		// v must be set before the helpers below, because they find their views through it.
		v = layoutInflater.inflate(R.layout.subscribe_product_gridlist_fragment, null, false);
		initSubscribeEntry();
		initPtrGridView();
		iv_subscribeEdit = (ImageView)v.findViewById(R.id.iv_subscribe_edit);
		iv_subscribeEdit.setOnClickListener(this);
		return v;
	}

	@Override
	public void obtainUpdateData() {
		// The paging state here comes from the config, not from the fragment's own pageIndex that
		// the pull callbacks use.
		presenter.getSubscribeList(type, ptrConfig.pageIndex, ptrConfig.pageSize);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initDataLazily() {
		super.initDataLazily();
		// Created on lazy load; every request path below dereferences presenter, so refreshes
		// depend on this having run first.
		presenter = new SubscribePresenter(this, layoutInflater);
		presenter.checkSubscribe(2);
	}

	private void initSubscribeEntry() {
		tv_subName = (TextView)v.findViewById(R.id.tv_subscribe_name);
		tv_subName.setText(R.string.subscribe_name_product);
		tv_subDesc = (TextView)v.findViewById(R.id.tv_subscribe_desc);
		tv_subDesc.setText(R.string.subscribe_desc_product);
		tv_subSend = (TextView)v.findViewById(R.id.tv_subscribe_send);
		tv_subSend.setOnClickListener(this);
		ll_subscribe_container = (LinearLayout)v.findViewById(R.id.ll_subscribe_container);
	}
	
	private void initPtrGridView() {
		ptrConfig = new PullToRefreshGridViewConfig();
		// this serves as the config's update listener.
		ptrGridView = ptrConfig.initPtr(v, layoutInflater, this);
		// onItemClick matches clicks against this inner grid and subtracts its header count.
		originGridView = ptrGridView.getRefreshableView();
		ptrGridView.setOnItemClickListener(this);
	}

	private void initPtrHeaderView() {
		sv = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
		iv_headerPic = (ImageView)sv.findViewById(R.id.tv_subscribe_pic);
		// A header added here shifts item positions, and onItemClick offsets them with
		// getHeaderViewCount.
		originGridView.addHeaderView(sv);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		// The label is the current date and time in abbreviated form, shown as the last-updated
		// text of the loading layout.
		String label = DateUtils.formatDateTime(activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		mode = MODE_REFRESH;
		// initPageIndex runs before the request, so the request uses the reset index.
		initPageIndex();
		presenter.getSubscribeList(type, pageIndex, pageSize);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		String label = DateUtils.formatDateTime(activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		mode = MODE_LOAD;
		// addPageIndex runs before the request, so the request uses the advanced index.
		addPageIndex();
		presenter.getSubscribeList(type, pageIndex, pageSize);
	}

	@Override
	public void initSubscribeData(SubscribePostBean data) {

	}

	@Override
	public void updateFirstLevel(ParseMultiCategoryBean data) {

	}

	@Override
	public void updateSecondLevel(ParseMultiCategoryBean data) {

	}

	@Override
	public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean data) {

	}

	@Override
	public void updateSubscribePostResult(BaseResultBean data) {

	}

	@Override
	public void updateSubscribeCheck(ParseSubscribeCheckBean data) {
		// A null result leaves every view unchanged.
		if(data != null){
			if(data.getIsSubscribe() == 1){
				iv_subscribeEdit.setVisibility(View.VISIBLE);
				subscribeId = data.getSubscribeId();
				// Hands off to the config's pull-down refresh on this grid; the check itself never
				// requests products.
				ptrConfig.onPullDownToRefresh(ptrGridView);
			}else{
				// When not subscribed, the entry panel is shown and both the grid and the edit
				// icon are hidden.
				ll_subscribe_container.setVisibility(View.VISIBLE);
				ptrGridView.setVisibility(View.GONE);
				iv_subscribeEdit.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void updateSubscribeListData(String result) {
		ParseMultiProductListBean data = null;
		data = presenter.parseGoodsListDataResult(result);
		// The config takes this page's items together with its paging info and returns the list to
		// display.
		List<ProductsListBeen> returnModel = ptrConfig.processObtainUpdtaData(data.getDataList(), data.getPageInfo());
		// One adapter is kept: it is created on the first response, and afterwards its listData is
		// replaced and the adapter is notified.
		if(adapter == null){
			adapter = new HomeGridListAdapter(layoutInflater, returnModel);
			ptrGridView.setAdapter(adapter);
		}else{
			adapter.listData = returnModel;
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		if(parent == originGridView){
			// position counts header rows, so with one header, position 1 is adapter item 0; the
			// product opens in ProductDetailActivity keyed by its goods id, with isInquiry false.
			ProductsListBeen data = (ProductsListBeen) (((MyBaseAdapter)originGridView.getAdapter()).getItem(position-originGridView.getHeaderViewCount()));
			Bundle bundle = new Bundle();
			bundle.putInt("productdetail", data.getGoodsId());
			bundle.putBoolean("isInquiry", false);
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_subscribe_send:
			Intent intent = new Intent(activity, SubscribeActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 101);
			break;
		// Editing adds extra_subscribe_mode 1 and the stored subscribeId to the subscribe intent.
		case R.id.iv_subscribe_edit:
			Intent intentEdit = new Intent(activity, SubscribeActivity.class);
			intentEdit.putExtra("type", 2);
			intentEdit.putExtra("extra_subscribe_mode",1);
			intentEdit.putExtra("extra_subscribe_id", subscribeId);
			startActivityForResult(intentEdit, 101);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// On RESULT_OK, the grid is shown and the check is repeated using the type field; any
			// other result is ignored.
			if(resultCode == activity.RESULT_OK){
				ll_subscribe_container.setVisibility(View.GONE);
				ptrGridView.setVisibility(View.VISIBLE);
				presenter.checkSubscribe(type);

			}
			break;
		}
	}
}
