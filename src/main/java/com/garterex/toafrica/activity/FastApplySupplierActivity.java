/*
 * Lets the user choose between applying as self-employed or as a company. Each button starts
 * FastApplySelfEmployedActivity or FastApplyCEUActivity without finishing this screen, so Back
 * returns here. initData creates no presenter, so this screen only routes taps.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

public class FastApplySupplierActivity extends BaseActivity<BasePresenter<?, ?, ?>> implements View.OnClickListener{

	private Button bt_fas_self,bt_fas_company;
	private ImageView iv_title_back;
	private TextView tv_title_name;
	
	
	@Override
	protected void initInfo() {
		
	}

	@Override
	protected void initView() {
		// The layout is set first because initTitleView and the lookups below depend on it.
		setContentView(R.layout.fast_apply_supplier);
		initTitleView();
		bt_fas_self = (Button) findViewById(R.id.bt_fas_self);
		bt_fas_company = (Button) findViewById(R.id.bt_fas_company);
		
		bt_fas_self.setOnClickListener(this);
		bt_fas_company.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.fast_apply_supplier_title);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.bt_fas_self:
			toSelf();
			break;
		case R.id.bt_fas_company:
			toCompany();
			break;
		default:
			break;
		}
		
	}

	/**
	 * The started activity is pushed on top, and this one stays on the back stack.
	 */
	private void toSelf() {
		Intent intent_self = new Intent(this,FastApplySelfEmployedActivity.class);
		startActivity(intent_self);
	}

	private void toCompany() {
		Intent intent_ceu = new Intent(this,FastApplyCEUActivity.class);
		startActivity(intent_ceu);
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
	}
	
}
