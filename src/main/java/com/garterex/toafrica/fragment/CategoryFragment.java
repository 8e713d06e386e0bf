/*
 * Shows a category screen with a search title and a tappable error view. onCreateView builds the
 * views, then onActivityCreated creates a CategoryPresenter with this fragment as its view and the
 * inherited layoutInflater. handleException makes the error view visible. Tapping it hides the
 * view again and builds a fresh presenter, which acts as a retry.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.CategoryPresenter;
import com.garterex.toafrica.view.ICategoryView;

public class CategoryFragment extends BaseHomeSearchFragment<CategoryPresenter> implements
		ICategoryView {
	private TextView errorImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.category_home_fragment, container, false);
		initView();
		return v;
	}

	private void initView() {
		errorImage = (TextView) v.findViewById(R.id.iv_error);
		// The fragment itself handles the tap, through the onClick override below.
		errorImage.setOnClickListener(this);
		initSearchTitle();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	protected void initData() {
		// Each call replaces the previous presenter; a retry from onClick starts a new one.
		presenter = new CategoryPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_error) {
			// The error view is hidden before the presenter is rebuilt, so a new failure can show
			// it again through handleException.
			errorImage.setVisibility(View.GONE);
			initData();
		}
	}

	@Override
	public void handleException(Exception e) {
		super.handleException(e);
		e.getMessage();
		errorImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
		super.setListAdapter(adapter);
	}

	@Override
	public int getParentID() {
		return 0;
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {
	}
}
