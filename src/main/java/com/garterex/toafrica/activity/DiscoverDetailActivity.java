/*
 * Shows one discover entry passed from the list screen as a Parcelable and offers an install
 * button. The entry's installed state, 0 or 1, sets the button label and the isInstalled flag. A
 * tap asks the presenter to add the app for the current user only while it is not installed.
 * addResult closes the progress dialog and reports success or failure.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DiscoverFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.DiscoverListBean;
import com.garterex.toafrica.presenter.DiscoverDetailPresenter;
import com.garterex.toafrica.view.IDiscoverDetailView;

public class DiscoverDetailActivity extends BaseActivity<DiscoverDetailPresenter> implements IDiscoverDetailView, View.OnClickListener{
	/**
	 * Bundle key shared with DiscoverListActivity, which puts the selected bean under it.
	 */
	public static final String DISCOVER_DETAIL = "DiscoverDetail";
	
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private ImageView iv_dd_logo;
	private TextView tv_dd_name;
	private TextView tv_dd_des;
	private Button bt_dd_operation;
	
	private DiscoverListBean discoverListBean;
	private boolean isInstalled=false;
	@Override
	protected void initInfo() {
		Bundle bundle = getIntent().getExtras();
		// A launch without extras throws here, and a missing entry leaves the bean null, which
		// initView then dereferences.
		discoverListBean =bundle.getParcelable(DISCOVER_DETAIL);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.discover_detail);
		initTitleView();
		iv_dd_logo=(ImageView) findViewById(R.id.iv_dd_logo);
		tv_dd_name=(TextView) findViewById(R.id.tv_dd_name);
		tv_dd_des=(TextView) findViewById(R.id.tv_dd_des);
		bt_dd_operation=(Button) findViewById(R.id.bt_dd_operation);
		bt_dd_operation.setOnClickListener(this);
		
		tv_dd_name.setText(discoverListBean.getLightAppName());
		tv_dd_des.setText(discoverListBean.getDescription());
		// Any state other than 0 or 1 leaves the layout's default button text and isInstalled
		// false.
		int state=discoverListBean.getIsInstalled();
		switch (state) {
		case 0:
			isInstalled=false;
			bt_dd_operation.setText(R.string.discover_detail_install);
			break;
		case 1:
			isInstalled=true;
			bt_dd_operation.setText(R.string.discover_detail_installed);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.discover_detail_title);
	}

	@Override
	protected void initData() {
		presenter=new DiscoverDetailPresenter(this, layoutInflater);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.bt_dd_operation:
			// Sends the add request only when not installed. It requires a logged-in user, since
			// getUserInfoBean() is dereferenced twice.
			if(!isInstalled){// 发送“安装”
				presenter.addAction(CommonConstants.getUserInfoBean().getId(), CommonConstants.getUserInfoBean().getUserName(), discoverListBean.getAppKey(),discoverListBean.getId());
			}
			break;
		default:
			break;
		}
	}

	@Override
	@Deprecated
	public void setListAdapter(MyBaseAdapter adapter) {
		//无此项
	}

	@Override
	public void addResult(BaseResultBean bean) {
		presenter.dismissProgressDialog();
		// Success requires a non-null result with code 1; a null result is reported as failure.
		if(bean!=null&&bean.getCode()==1){
			// Clears a static flag on DiscoverFragment after a successful install.
			DiscoverFragment.isLoadData=false;
			displayToast(R.string.discover_detail_toast_install_succes);
		}else{
			displayToast(R.string.discover_detail_toast_install_failure);
		}
	}

}
