/*
 * Shows the current user's favourite goods in a grid and switches to a check-box list for deleting
 * them. initData asks FavoritePresenter for the user's "goods" favourites, and the presenter hands
 * back an adapter through setListAdapter, which shows either the grid or the empty picture. The
 * title button flips isEdit. Edit mode builds a FavoriteProductEditAdapter from the grid adapter's
 * listData and shows it with the select-all bar; done mode shows the grid again. Deleting collects
 * the ids of selected items, confirms in a dialog and sends them to the presenter, and
 * setDeleteResult then removes the selected beans on success.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.FavoriteProductEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteProductBean;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.List;

public class FavoriteProductsActivity extends BaseActivity<FavoritePresenter> implements
View.OnClickListener,IFavoriteProductView{
	
	private RelativeLayout rl_empty_pic;
	private TextView tv_title_name;
	private TextView tv_title_right;
	private ImageView iv_title_back;
	private GridView gv_favorite_product;
	
	private RelativeLayout rl_content_list;
	private ListView lv_favorite_product;
	/**
	 * True while the editable list is showing. editAdapter stays null until the first switch into
	 * edit mode.
	 */
	private boolean isEdit = false;
	private LinearLayout ll_select_delete;
	private CheckBox cb_select_all;
	private Button bt_delete_favorite;
	
	private FavoriteProductEditAdapter editAdapter;
	/**
	 * Set in deleteFavorite from the edit adapter's data and walked again in setDeleteResult, so
	 * that callback works on the list of the last delete request.
	 */
	private List<FavoriteProductBean> productList;
	
	@Override
	protected void initInfo() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.favorite);
		rl_empty_pic = (RelativeLayout) findViewById(R.id.rl_empty_pic);
		rl_content_list = (RelativeLayout) findViewById(R.id.rl_content_list);
		lv_favorite_product = (ListView) findViewById(R.id.lv_favorite_product);
		lv_favorite_product.setOnItemClickListener(this);
		
		gv_favorite_product = (GridView) findViewById(R.id.gv_favorite_product);
		gv_favorite_product.setOnItemClickListener(this);
		cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
		cb_select_all.setOnClickListener(this);
		ll_select_delete = (LinearLayout) findViewById(R.id.ll_select_delete);
		// The select/delete bar starts hidden and is shown only in edit mode.
		ll_select_delete.setVisibility(View.GONE);
		bt_delete_favorite = (Button) findViewById(R.id.bt_delete_favorite);
		bt_delete_favorite.setOnClickListener(this);
		initTitleView();
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.favorite_title);
		tv_title_right.setText(R.string.favorite_title_right_edit);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		presenter = new FavoritePresenter(this, layoutInflater);
		// Requests favourites of type "goods". getId is called on the stored user directly, so a
		// user must already be held in CommonConstants.
		presenter.obtainData(CommonConstants.getUserInfoBean().getId(),"goods");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.tv_title_right:
			editProducts();
			break;
		case R.id.cb_select_all:
			selectAllFavorite();
			break;
		case R.id.bt_delete_favorite:
			// With nothing selected, a toast is shown instead of the confirm dialog, so
			// deleteFavorite runs only after a non-zero selection count.
			if(editAdapter.getSelectItemsCounts() == 0){
				this.displayToast(R.string.favorite_delete);
			}else{
				displayDialog();
			}
			break;
		default:
			break;
		}
	}
	
	private void displayDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(R.string.dialog_delete_favorite);
		builder.setViewStyle(3);
		builder.setButton1(R.string.dialog_cancel,
				new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setButton2(R.string.dialog_confirm,
				new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						// The request is sent before the dialog closes. Its outcome arrives later
						// through setDeleteResult.
						deleteFavorite();
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	private void deleteFavorite() {
		productList = (List<FavoriteProductBean>) editAdapter.listData;
		StringBuilder sb = new StringBuilder();
		for (FavoriteProductBean productBean : productList) {
			if(productBean.isSelect()){
				sb.append(productBean.getId()+",");
			}
		}
		// Builds a comma-separated id list. For example, selected ids 4 and 9 give "4,9,", and
		// cutting at the last comma leaves "4,9". With no selected item, lastIndexOf returns -1
		// and substring throws, which is why this runs only after the count check in onClick.
		String stringArrayData = sb.toString().substring(0, sb.toString().lastIndexOf(","));
		presenter.deleteFavorite(stringArrayData,CommonConstants.getUserInfoBean().getId(),"goods");
	}

	private void selectAllFavorite() {
		// If getSelectItemsStatus reports true, every item is set to false; otherwise every item
		// is set to true. The same status drives the select-all box in onItemClick.
		if(editAdapter.getSelectItemsStatus()){
			editAdapter.setDeleteStatus(false);
			return;
		}else{
			editAdapter.setDeleteStatus(true);
		}
	}

	private void editProducts() {
		// The grid's adapter is the data source for both modes. It exists only after
		// setListAdapter received a non-empty result, which is also the only case in which that
		// method shows the title button.
		MyBaseAdapter adapter = (MyBaseAdapter) gv_favorite_product.getAdapter();
		if (isEdit) {
			isEdit = false;
			tv_title_right.setText(R.string.shopcart_title_right_edit);
			lv_favorite_product.setVisibility(View.GONE);
			gv_favorite_product.setVisibility(View.VISIBLE);
			ll_select_delete.setVisibility(View.GONE);
			// Setting the grid's own adapter again makes the grid redraw every item from it.
			gv_favorite_product.setAdapter(adapter);
		} else {
			isEdit = true;
			tv_title_right.setText(R.string.shopcart_title_right_done);
			lv_favorite_product.setVisibility(View.VISIBLE);
			gv_favorite_product.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.VISIBLE);
			// A new edit adapter is created on every entry into edit mode, built from the grid
			// adapter's current listData.
			editAdapter = new FavoriteProductEditAdapter(layoutInflater,adapter.listData);
			lv_favorite_product.setAdapter(editAdapter);
		}
	}
	
	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
		// Null or empty data shows the empty picture and hides the edit button, and the grid keeps
		// whatever adapter it already had.
		if((null != adapter.listData) && (0 != adapter.listData.size())){
			rl_empty_pic.setVisibility(RelativeLayout.GONE);
			rl_content_list.setVisibility(RelativeLayout.VISIBLE);
			tv_title_right.setVisibility(TextView.VISIBLE);
			gv_favorite_product.setAdapter(adapter);
		}else{
			rl_empty_pic.setVisibility(RelativeLayout.VISIBLE);
			rl_content_list.setVisibility(RelativeLayout.GONE);
			tv_title_right.setVisibility(TextView.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.gv_favorite_product:
			FavoriteProductBean productBean = (FavoriteProductBean) ((MyBaseAdapter) gv_favorite_product.getAdapter()).getItem(position);
			Bundle bundle = new Bundle();
			// The product id goes under "productdetail". "isInquiry" is added only when
			// getIsEnquiry is non-null, and it is true only for the string "1".
			bundle.putInt("productdetail", productBean.getId());
			if(productBean.getIsEnquiry()!=null){
				bundle.putBoolean("isInquiry", productBean.getIsEnquiry().equals("1")?true:false);
			}
			Intent intent = new Intent(this,ProductDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lv_favorite_product:
			// List taps matter only in edit mode. Each tap flips the item's selection, redraws the
			// list and brings the select-all box in line with getSelectItemsStatus.
			if(isEdit){
				FavoriteProductBean bean = (FavoriteProductBean) ((MyBaseAdapter) lv_favorite_product.getAdapter()).getItem(position);
				if(bean.isSelect()){
					bean.setSelect(false);
				}else{
					bean.setSelect(true);
				}
				editAdapter.notifyDataSetInvalidated();
				if(editAdapter.getSelectItemsStatus()){
					cb_select_all.setChecked(true);
				}else{
					cb_select_all.setChecked(false);
				}
			}
			break;
		}
	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {
		
	}

	@Override
	public void setGridAdapter(MyBaseAdapter adapter) {
		
	}

	@Override
	public void loginResult(Object object) {
		
	}

	@Override
	@Deprecated
	public void setImageViewPager(PagerAdapter adapter, int postion) {
		
	}

	@Override
	public void setDeleteResult(BaseResultBean base) {
		// A null result is reported as the server being unreachable.
		if (base == null) {
			this.displayToast(R.string.network_server_noreach);
			return;
		}
		// Code 1 shows the success toast and removes the selected items, code 0 shows the failure
		// toast, and any other code does nothing.
		if (base.getCode() == 1) {
			this.displayToast(R.string.goods_delete_sucsecc);
			// Walk backwards so removals do not skip the following item
			for (int i = productList.size() - 1; i >= 0; i--) {
				if(productList.get(i).isSelect()){
					productList.remove(productList.get(i));
				}
			}
			// Only the edit list is notified here. The grid redraws from its adapter when
			// editProducts leaves edit mode.
			editAdapter.notifyDataSetChanged();
		} else if (base.getCode() == 0) {
			this.displayToast(R.string.discover_fragment_toast_uninstall_failure);
		}
	}

	@Override
	public void deleteResult() {
		
	}

}
