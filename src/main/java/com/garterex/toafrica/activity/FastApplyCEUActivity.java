/*
 * Runs a quick-apply wizard with two pages. addFragmentToList appends a basic-info fragment and
 * then a contact fragment to the inherited sequence, and this order is the order they are added.
 * initData creates the presenter and calls its exeuteMonitorFragment.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.FastCEUBasicFragment;
import com.garterex.toafrica.fragment.FastCEUContactFragment;
import com.garterex.toafrica.presenter.FastApplyCEUPresenter;
import com.garterex.toafrica.view.IFastApplyCEUView;

/**
 * 快捷申请界面
 */
public class FastApplyCEUActivity extends BaseWizardPagerActivity<FastApplyCEUPresenter> implements IFastApplyCEUView {

	@Override
	protected void initInfo() {

	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		tv_title_name.setText(R.string.fast_apply_company_title);
	}

	@Override
	protected void initData() {
		// The activity is passed twice, once as the view and once again as the third argument.
		presenter = new FastApplyCEUPresenter(this, layoutInflater, this);
		presenter.exeuteMonitorFragment();
	}

	@Override
	protected void submitData() {

	}

	@Override
	@Deprecated
	public void setListAdapter(MyBaseAdapter adapter) {

	}

	@Override
	protected void addFragmentToList() {
		sequence.add(new FastCEUBasicFragment());
		sequence.add(new FastCEUContactFragment());
	}
}
