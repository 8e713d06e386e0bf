/*
 * Shows the outcome of a published quote. It reads the result JSON and an edit-mode flag from the
 * intent extras, and in edit mode hides the continue-quote option. The two actions either reopen
 * the quote screen with the same data or move on to the published page.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 发布结果展示界面
 */
public class DemandDetailQuoteBuyerResultPageActivity extends PostResultPageActivity {
	private String resultJsonData;
	private boolean isEditMode;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保存需发布的数据
		extras = getIntent().getExtras();
		// Extras must be present; a missing bundle throws here. A missing flag reads as false.
		resultJsonData = extras.getString("demand_result_data");
		isEditMode = extras.getBoolean("isEditMode");
		if (isEditMode) {
			tv_continueQuote.setVisibility(View.GONE);
		}
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public void postResultOpt1() {//继续报价点击事件
		Intent intent = new Intent(this, BuyDemandQuoteActivity.class);
		// Passes the result JSON on under a different key than the one it arrived with.
		intent.putExtra("get_buylead_json_data", resultJsonData);
		intent.putExtra("editMode", isEditMode);
		startActivity(intent);
		finish();
	}

	@Override
	public void postResultOpt2() {//报价发布完成连接
		if (!isEditMode) {
			Intent intent = new Intent(this, BuyDemandQuotePublishedPageActivity.class);
			// Forwards every original extra, not just the JSON.
			intent.putExtras(extras);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

}
