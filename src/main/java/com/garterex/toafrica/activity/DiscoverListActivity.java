/*
 * Lists discover entries for the logged-in user. initData creates the presenter and requests the
 * list by user id, or opens the phone-login screen when no user is stored. discoverListResult
 * builds a fresh adapter from the returned beans. Tapping a row sends that bean as a Parcelable to
 * DiscoverDetailActivity.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.DiscoverListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.DiscoverListBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;
import com.garterex.toafrica.presenter.DiscoverListPresenter;
import com.garterex.toafrica.view.IDiscoverListView;

public class DiscoverListActivity extends BaseActivity<DiscoverListPresenter> implements IDiscoverListView, AdapterView.OnItemClickListener, View.OnClickListener  {
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private ListView lv_discoverlist;
	
	@Override
	protected void initInfo() {
		//空项
	}

	@Override
	protected void initView() {
		setContentView(R.layout.discover_list);
		initTitleView();
		lv_discoverlist=(ListView) findViewById(R.id.lv_discoverlist);
		lv_discoverlist.setOnItemClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.discover_list_title);
	}

	@Override
	protected void initData() {
		presenter=new DiscoverListPresenter(this, layoutInflater);
		// Must follow presenter creation, since the request goes through it.
		obtainDiscoverListData();
	}
	
	/**
	 * 获取信息列表
	 */
	private void obtainDiscoverListData() {
		if(CommonConstants.getUserInfoBean()!=null){
			presenter.obtainData(CommonConstants.getUserInfoBean().getId());
		}else{
			// Nothing is requested in this case, so the list stays empty after returning from
			// login.
			toLogin();
		}
	}
	/**
	 * 登陆
	 */
	private void toLogin() {
		Intent loginIntent=new Intent(this, UserLoginByPhoneActivity.class);
		startActivity(loginIntent);
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
		//无此项
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_discoverlist://跳转到详情界面
			// Reads the bean back from whatever adapter discoverListResult last set; before any
			// result the adapter is null.
			ListAdapter adapter=lv_discoverlist.getAdapter();
			DiscoverListBean bean=(DiscoverListBean)adapter.getItem(position);
			Bundle bundle=new Bundle();
			bundle.putParcelable(DiscoverDetailActivity.DISCOVER_DETAIL, bean);
			Intent intent=new Intent(this, DiscoverDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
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

		default:
			break;
		}
	}

	@Override
	public void discoverListResult(ParseMultiDiscoverListBean mlistbean) {
		presenter.dismissProgressDialog();
		// Only code 1 counts as success; a null result or any other code shows the failure toast.
		if (null != mlistbean && mlistbean.getCode() == 1) {
				// Replaces the adapter on every successful result rather than updating the old
				// one.
				DiscoverListAdapter adapter = new DiscoverListAdapter(layoutInflater,mlistbean.getDataList());
				lv_discoverlist.setAdapter(adapter);
		}else {
			displayToastGetDataFailure();
		}
	}
}
