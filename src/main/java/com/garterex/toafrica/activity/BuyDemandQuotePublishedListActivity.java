/*
 * Shows the list of quotes the user has published, loaded from the presenter one page at a time.
 * Each page that comes back is appended to the rows already held, and the combined list goes
 * through the base class's paging step. The adapter is built on the first successful page; later
 * pages only notify it. A row's edit option stores that row in selectedItemDataBean and opens a
 * shared popup, so the popup's edit, delete, contact and support actions act on the row last
 * opened. A successful delete, or a RESULT_OK from the edit or detail screen, reloads the list
 * through onRefresh.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyDemandQuoteListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.QuoteEditOptionPopupWindowFactory;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BuyDemandQuotePublishedListPresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:Published Quote List
 */
public class BuyDemandQuotePublishedListActivity
		extends BaseActivity<BuyDemandQuotePublishedListPresenter> implements IBuyDemandQuotePublishedListView, View.OnClickListener, BuyDemandQuoteListAdapter.OnQuoteOptionsListener, DialogInterface.OnClickListener {
	/**
	 * Tag for the log line that prints each raw list result.
	 */
	private static final String TAG = BuyDemandQuotePublishedListActivity.class.getSimpleName();

	/**
	 * title
	 */
	private TextView tv_title;
	private ImageView iv_back;

	/**
	 * onClick swaps these two so that only one of them is visible: the search bar or the button
	 * that opens it.
	 */
	private LinearLayout ll_searchOperation, ll_searchToggle;
	private TextView tv_searchCancel;
	private EditText et_search;

	/**
	 * One popup, built in initView, serves every row; showEditPopupWin only moves it next to the
	 * row that was tapped.
	 */
	private PopupWindow pw_edit;
	private QuoteEditOptionPopupWindowFactory popupWindowFactory;

	/**
	 * List-Adapter
	 */
	private BuyDemandQuoteListAdapter adapter;

	/**
	 * Edit-Quote Option Selected Bean
	 */
	private BuyDemandQuoteBuyerDataBean selectedItemDataBean;

	/**
	 * Dialog Delete
	 */
	private AlertDialog ad_delete;

	/**
	 * Shared by the edit screen and the detail screen, so a RESULT_OK from either one reloads the
	 * list in onActivityResult.
	 */
	public static final int REQUEST_CODE_QUOTE_OPERATION = 1001;

	@Override
	protected void initView() {
		// The content view must be set before the lookups below, because findViewById searches
		// that layout.
		setContentView(R.layout.buy_demand_quote_published_activity);
		initXListView();
		initInfo();
		initTitleView();
		ll_searchOperation = findViewById(R.id.ll_buy_demand_quote_search_operation);
		ll_searchToggle = findViewById(R.id.ll_buy_demand_quote_search_toggle);
		ll_searchToggle.setOnClickListener(this);
		tv_searchCancel = findViewById(R.id.tv_buy_demand_quote_search_cancel);
		tv_searchCancel.setOnClickListener(this);
		et_search = findViewById(R.id.et_search_condition);
		et_search.setOnClickListener(this);
		// Status -1, the all-quotes list, shows every option; their clicks come to onClick(View).
		popupWindowFactory = new QuoteEditOptionPopupWindowFactory(layoutInflater, this, -1);
		pw_edit = popupWindowFactory.newPopupWindow();

		/**
		 * delete quotation Dialog
		 */
		initAlertDialog();
	}

	private void initAlertDialog() {
		// Built only once, so later calls reuse the same dialog. "Yes" goes to
		// onClick(DialogInterface, int); "No" has no listener and only closes the dialog.
		if (null == ad_delete) {
			AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
			dialog_builder.setTitle("Delete Buying Quotation");
			dialog_builder.setMessage("Are you sure to Delete?");
			dialog_builder.setPositiveButton("Yes", this);
			dialog_builder.setNegativeButton("No", null);
			ad_delete = dialog_builder.create();
		}
	}

	@Override
	protected void initXListView() {
		super.initXListView();
		// The height and the drawable are both set so that no visible line is left between rows.
		xListView.setDividerHeight(0);
		xListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void initTitleView() {
		tv_title = findViewById(R.id.tv_title_name);
		tv_title.setText("All Quotations You Published");
		iv_back = findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void initInfo() {

	}


	/**
	 * Left empty: the adapter is attached in updateQuoteListData instead.
	 */
	@Override
	public void setListAdapter(MyBaseAdapter adapter) {

	}

	/**
	 * Example: a popup 300 px wide over an anchor 60 px wide and 50 px tall gives an x offset of
	 * -240 and a y offset of (int)(-60.0) = -60; the int cast truncates toward zero.
	 */
	private void showEditPopupWin(View parent) {
		// align the popup's right edge with the anchor, slightly above it
		pw_edit.showAsDropDown(parent, -pw_edit.getWidth() + parent.getWidth(), (int) (-parent.getHeight() * 1.2));
	}

	/**
	 * Every onClick(View) calls this, including clicks that never opened the popup, so it checks
	 * for null and for showing before dismissing.
	 */
	private void dimissEditPopupWindow() {
		if (null != pw_edit && pw_edit.isShowing()) {
			pw_edit.dismiss();
		}
	}

	@Override
	protected void initData() {
		// The presenter must exist before the first load, because obtainXListViewData calls it
		// directly.
		presenter = new BuyDemandQuotePublishedListPresenter(this, layoutInflater);
		obtainXListViewData();
	}

	@Override
	protected void obtainXListViewData() {
		// pageIndex and pageSize belong to the base class, which moves them between refresh and
		// load-more.
		presenter.getQuoteDatas(pageIndex, pageSize);
	}

	@Override
	public void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean parseMultiBuyDemandQuoteBuyerDataBean) {
		Log.d(TAG, String.valueOf(parseMultiBuyDemandQuoteBuyerDataBean));
		// Success means a non-null bean with code 1; anything else shows the base class's
		// load-failure toast.
		if (null != parseMultiBuyDemandQuoteBuyerDataBean && 1 == parseMultiBuyDemandQuoteBuyerDataBean.getCode()) {
			List<BuyDemandQuoteBuyerDataBean> newItems = parseMultiBuyDemandQuoteBuyerDataBean.getDataList();
			List itemsSum = new ArrayList<>();
			// The rows already held are copied first and the new page is added after them, e.g. 10
			// held + 10 new = 20 passed on; the raw casts are needed because listXListViewData is
			// declared with a different element type.
			if (null != listXListViewData && listXListViewData.size() != 0) {
				for (BuyDemandQuoteBuyerDataBean item : (List<BuyDemandQuoteBuyerDataBean>) (List) listXListViewData) {
					itemsSum.add(item);
				}
			}
			itemsSum.addAll(newItems);
			setRefreshing();
			// The adapter is touched only when the base paging step accepts the list. It is first
			// built around listXListViewData; after that, each page only calls
			// notifyDataSetChanged.
			if (processResultDataXListView(itemsSum, parseMultiBuyDemandQuoteBuyerDataBean.getPageInfo())) {
				if (null == adapter) {
					adapter = new BuyDemandQuoteListAdapter(layoutInflater, listXListViewData, this);
					xListView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			displayToastXListViewGetDataFailure();
		}
	}

	private void refreshQuoteData(BaseResultBean baseResultBean) {
		if (null != baseResultBean && 1 == baseResultBean.getCode()) {

			onRefresh();
		}
	}

	@Override
	public void updateQuoteDeleteResult(BaseResultBean baseResultBean) {
		// Code 1 is treated as success: the list is reloaded and a toast confirms. Any other code
		// or null shows the failure toast.
		if (null != baseResultBean && 1 == baseResultBean.getCode()) {
			onRefresh();
			displayToast("Succeeded to delete quotation.");
		} else {
			displayToast("Failed to delete quotation.");
		}
	}

	@Override
	public void onClick(View v) {
		// One handler serves both the title and search views and the popup's options; whichever
		// case runs, the popup is dismissed afterwards.
		switch (v.getId()) {
			case R.id.iv_title_back:
				finish();
				break;
			case R.id.ll_buy_demand_quote_search_toggle:
				ll_searchOperation.setVisibility(View.VISIBLE);
				ll_searchToggle.setVisibility(View.GONE);
				break;
			case R.id.tv_buy_demand_quote_search_cancel:
				ll_searchOperation.setVisibility(View.GONE);
				ll_searchToggle.setVisibility(View.VISIBLE);
				break;
			// Opens the quote screen in edit mode for the selected quote id, with a result request
			// so that a save refreshes this list.
			case R.id.tv_edit:
				Bundle editBundle = new Bundle();
				editBundle.putBoolean("editMode", true);
				editBundle.putLong("id", selectedItemDataBean.getId());
				Intent intent2Edit = new Intent(this, DemandDetailQuoteBuyerActivity.class);
				intent2Edit.putExtras(editBundle);
				startActivityForResult(intent2Edit, REQUEST_CODE_QUOTE_OPERATION);
				break;
			case R.id.tv_delete:
				// Only asks for confirmation; the delete request is sent from
				// onClick(DialogInterface, int).
				ad_delete.show();
				break;
			case R.id.tv_contact_buyer:
				// Contact and apply-support send the same buyer and product extras and differ in
				// mode. Support also sends buyId and quoteId. minOrder is sent as text.
				Bundle bundle_chat = new Bundle();
				bundle_chat.putInt(BuyContactActivity.MODE_OPTION, BuyContactActivity.MODE_FROM_QUOTE_PUBLISHED);
				bundle_chat.putString("productName", selectedItemDataBean.getProductName());
				bundle_chat.putLong("quoteBuyerUserId", selectedItemDataBean.getBuyUserId());
				bundle_chat.putString("quoteBuyerUserName", selectedItemDataBean.getBuyUserName());
				bundle_chat.putString("quoteProductIcon", selectedItemDataBean.getCoverImg());
				bundle_chat.putString("minOrder", "" + selectedItemDataBean.getMinOrder());
				bundle_chat.putString("minOrderUnit", selectedItemDataBean.getMinOrderUnit());
				Intent intent2Chat = new Intent(this, BuyContactActivity.class);
				intent2Chat.putExtras(bundle_chat);
				startActivity(intent2Chat);
				break;
			case R.id.tv_apply_support:
				Bundle bundle_support = new Bundle();
				bundle_support.putInt(BuyContactActivity.MODE_OPTION, BuyContactActivity.MODE_FROM_QUOTE_APPLY_SUPPORT);
				bundle_support.putString("productName", selectedItemDataBean.getProductName());
				bundle_support.putLong("quoteBuyerUserId", selectedItemDataBean.getBuyUserId());
				bundle_support.putString("quoteBuyerUserName", selectedItemDataBean.getBuyUserName());
				bundle_support.putString("quoteProductIcon", selectedItemDataBean.getCoverImg());
				bundle_support.putString("minOrder", "" + selectedItemDataBean.getMinOrder());
				bundle_support.putString("minOrderUnit", selectedItemDataBean.getMinOrderUnit());
				bundle_support.putLong("buyId", selectedItemDataBean.getBuyId());
				bundle_support.putLong("quoteId", selectedItemDataBean.getId());
				Intent intent2Contact_Buyer = new Intent(this, BuyContactActivity.class);
				intent2Contact_Buyer.putExtras(bundle_support);
				startActivity(intent2Contact_Buyer);
				break;
		}
		dimissEditPopupWindow();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Only the positive button deletes, and it uses the row stored by the last
		// onEditOptionClick.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			presenter.deleteQuoteItem(selectedItemDataBean.getId());
		}
	}

	@Override
	public void onEditOptionClick(View view) {
		// The cast requires the tapped view's tag to be the row's BuyDemandQuoteBuyerDataBean; it
		// is kept for the popup actions that follow.
		selectedItemDataBean = (BuyDemandQuoteBuyerDataBean) view.getTag();
		showEditPopupWin(view);
	}

	@Override
	public void onDetailOptionClick(View view) {
		// Reads the row from the tag without changing selectedItemDataBean, so a popup action
		// still acts on the row last opened for editing.
		BuyDemandQuoteBuyerDataBean selectedItem = (BuyDemandQuoteBuyerDataBean) view.getTag();
		Bundle bundle = new Bundle();
		bundle.putLong(BuyDemandQuotePublishedItemDetailActivity.QUOTE_DATA_ID, selectedItem.getId());
		Intent intent = new Intent(this, BuyDemandQuotePublishedItemDetailActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CODE_QUOTE_OPERATION);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or otherwise unsuccessful return leaves the list as it is.
		if (requestCode == REQUEST_CODE_QUOTE_OPERATION && resultCode == RESULT_OK) {
			onRefresh();
		}
	}
}
