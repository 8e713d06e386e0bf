/*
 * Builds the buy-leads overflow popup by inflating its layout and giving one shared click listener
 * to both the category and the filter entries, so that listener must tell them apart by view id.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class ActionBarOverflowPopupWindowFactory extends BaseOptionPopupWindowFactory {
	
	public ActionBarOverflowPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener) {
		super(layoutInflater, listener);
	}

	@Override
	public View initView() {
		return layoutInflater.inflate(R.layout.buy_leads_action_overflow_popup, null, false);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent(View v, View.OnClickListener listener) {
		TextView tvg = (TextView) v.findViewById(R.id.tv_overflow_category);
		TextView tvf = (TextView) v.findViewById(R.id.tv_overflow_filter);
		tvg.setOnClickListener(listener);
		tvf.setOnClickListener(listener);
	}

}
