/*
 * Shows the user's favorited goods as a grid and switches to an editable checkbox list for
 * deleting several at once. The presenter delivers data through setListAdapter, which installs the
 * grid adapter. Entering edit mode hands that grid adapter's listData to a
 * FavoriteProductEditAdapter, so the select flags live on the same bean objects the delete code
 * reads. Deleting sends a comma-joined id string to the presenter. setDeleteResult then prunes the
 * selected beans and stores the remaining ids under the "goods" preference. When the view is
 * created, a pending "del_goods" preference is sent first through firstDeleteFavorite, and
 * deleteResult clears it and reloads the list.
 */
package com.garterex.toafrica.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.FavoriteProductEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteProductBean;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.List;

public class FavoriteFragment extends BaseFragment<FavoritePresenter> implements View.OnClickListener,
		IFavoriteProductView, FavoriteActivity.OnHeadEditSelectedListener {

	/**
	 * True while the checkbox list and delete bar are shown and the grid is hidden; editProducts
	 * flips it, and onItemClick only toggles selection when it is true.
	 */
	private boolean isEdit = false;

	private RelativeLayout rl_empty_pic;// 空白页
	private RelativeLayout rl_content_list;// 内容页

	private ListView lv_favorite_product;
	private GridView gv_favorite_product;
	private CheckBox cb_select_all;
	private LinearLayout ll_select_delete;
	private Button bt_delete_favorite;
	private FavoriteProductEditAdapter editAdapter;

	private List<FavoriteProductBean> productList;

	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_title_right;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.favorite, null, false);

		// Must run before initData, which reads sharedPreferences for the pending "del_goods" ids.
		initSharedPreferences();

		rl_empty_pic = (RelativeLayout) v.findViewById(R.id.rl_empty_pic);
		rl_content_list = (RelativeLayout) v.findViewById(R.id.rl_content_list);

		lv_favorite_product = (ListView) v.findViewById(R.id.lv_favorite_product);
		// Both the list and the grid route taps to onItemClick, which tells them apart by the
		// parent view id.
		lv_favorite_product.setOnItemClickListener(this);

		gv_favorite_product = (GridView) v.findViewById(R.id.gv_favorite_product);
		gv_favorite_product.setOnItemClickListener(this);

		cb_select_all = (CheckBox) v.findViewById(R.id.cb_select_all);
		cb_select_all.setOnClickListener(this);

		ll_select_delete = (LinearLayout) v.findViewById(R.id.ll_select_delete);
		// The select-all/delete bar stays hidden until edit mode is entered.
		ll_select_delete.setVisibility(View.GONE);

		bt_delete_favorite = (Button) v.findViewById(R.id.bt_delete_favorite);
		bt_delete_favorite.setOnClickListener(this);

		initTitleView();

		// Runs last so that presenter callbacks such as setListAdapter find every view already
		// bound.
		initData();

		return v;
	}

	protected void initTitleView() {
		iv_title_back = (ImageView) v.findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) v.findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) v.findViewById(R.id.tv_title_right);

		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.favorite_title);
		tv_title_right.setText(R.string.favorite_title_right_edit);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The presenter is created here, and every later click and callback path relies on it
		// being set.
		presenter = new FavoritePresenter(this, layoutInflater);
		String goods = sharedPreferences.getString("del_goods", "");
		// A stored value that is empty or just a comma means nothing is pending. Otherwise the
		// first character is dropped, so ",12,15" becomes "12,15" before the server delete.
		if (!goods.equals("") && !goods.equals(",")) {
			String gId = goods.substring(1);
			presenter.firstDeleteFavorite(gId, CommonConstants.getUserInfoBean().getId(), "goods");
		} else {
			presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "goods");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back: {
			titleBack();
			break;
		}
		case R.id.tv_title_right: {//编辑
			editProducts();
			break;
		}
		case R.id.cb_select_all: {
			selectAllFavorite();
			break;
		}
		case R.id.bt_delete_favorite: {//删除收藏的商品
			// This guard means deleteFavorite always finds at least one selected id, so its
			// lastIndexOf(",") is never -1.
			if (editAdapter.getSelectItemsCounts() != 0) {
				displayDialog();
			} else {
				displayToast(R.string.favorite_delete);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 取消收藏商品对话框
	 */
	private void displayDialog() {
		PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title);
		builder.setMessage(R.string.dialog_delete_favorite);
		builder.setViewStyle(3);

		builder.setButton1(R.string.dialog_cancel, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		// Only the confirm button starts the deletion; cancel just dismisses.
		builder.setButton2(R.string.dialog_confirm, new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				deleteFavorite();
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// 删除收藏的商品
	@SuppressWarnings("unchecked")
	private void deleteFavorite() {
		StringBuilder contentIds = new StringBuilder();
		// Keeps a reference to the edit adapter's list so setDeleteResult can later remove the
		// selected beans from it.
		productList = (List<FavoriteProductBean>) editAdapter.listData;
		for (FavoriteProductBean pb : productList) {
			if (pb.isSelect()) {
				contentIds.append(pb.getId() + ",");
			}
		}
		// Strips the trailing comma: selecting ids 3 and 7 builds "3,7," and sends "3,7".
		String gId = contentIds.toString().substring(0, contentIds.toString().lastIndexOf(","));
		presenter.deleteFavorite(gId, CommonConstants.getUserInfoBean().getId(), "goods");
	}

	// 全部选中
	private void selectAllFavorite() {
		// If the adapter reports the all-selected state (the same test that ticks the select-all
		// box), this passes false to setDeleteStatus; otherwise it passes true.
		if (editAdapter.getSelectItemsStatus()) {
			editAdapter.setDeleteStatus(false);
		} else {
			editAdapter.setDeleteStatus(true);
		}
	}

	// 编辑产品收藏
	private void editProducts() {
		// The grid only gets an adapter when setListAdapter received a non-empty list, so editing
		// is a no-op before data arrives.
		if (gv_favorite_product.getAdapter() == null) {
			return;
		}
		if (isEdit) {
			isEdit = false;
			tv_title_right.setText(R.string.shopcart_title_right_edit);
			lv_favorite_product.setVisibility(View.GONE);
			gv_favorite_product.setVisibility(View.VISIBLE);
			ll_select_delete.setVisibility(View.GONE);
			// Setting the same adapter again makes the grid rebuild its rows, so deletions made in
			// the edit list show up.
			gv_favorite_product.setAdapter((MyBaseAdapter) gv_favorite_product.getAdapter());// 刷新数据
		} else {
			isEdit = true;
			tv_title_right.setText(R.string.shopcart_title_right_done);
			lv_favorite_product.setVisibility(View.VISIBLE);
			gv_favorite_product.setVisibility(View.GONE);
			ll_select_delete.setVisibility(View.VISIBLE);
			MyBaseAdapter adapter = (MyBaseAdapter) gv_favorite_product.getAdapter();
			// A new edit adapter is built each time edit mode is entered, from the grid adapter's
			// current listData.
			editAdapter = new FavoriteProductEditAdapter(layoutInflater, adapter.listData);
			lv_favorite_product.setAdapter(editAdapter);
		}
	}

	@Override
	public void setListAdapter(MyBaseAdapter adapter) {
		// An empty or null list shows the empty page and hides the edit button; the grid's
		// previous adapter is left as it was.
		if (adapter.listData == null || adapter.listData.size() == 0) {
			rl_empty_pic.setVisibility(View.VISIBLE);
			rl_content_list.setVisibility(View.GONE);
			tv_title_right.setVisibility(View.GONE);
		} else {
			rl_empty_pic.setVisibility(View.GONE);
			rl_content_list.setVisibility(View.VISIBLE);
			tv_title_right.setVisibility(View.VISIBLE);
			gv_favorite_product.setAdapter(adapter);
		}

	}

	/**
	 * Part of IFavoriteProductView that this screen does not use.
	 */
	@Override
	public void setGridAdapter(MyBaseAdapter adapter) {

	}

	@Override
	@Deprecated
	public void setImageViewPager(PagerAdapter adapter, int i) {

	}

	@Override
	public void setOtherListAdapter(MyBaseAdapter adapter) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Grid taps open details; list taps only matter in edit mode.
		switch (parent.getId()) {
		case R.id.gv_favorite_product: {//点击收藏的商品
			MyBaseAdapter adapter = (MyBaseAdapter) gv_favorite_product.getAdapter();
			FavoriteProductBean productBean = (FavoriteProductBean) adapter.getItem(position);
			// 传递数据
			Bundle data = new Bundle();
			// The detail screen gets the product id under "productdetail". "isInquiry" is added
			// only when the bean has an enquiry value, and is true exactly for "1".
			data.putInt("productdetail", productBean.getId());
			if (null != productBean.getIsEnquiry()) {
				data.putBoolean("isInquiry", productBean.getIsEnquiry().equals("1"));
			}
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtras(data);
			startActivity(intent);
			break;
		}
		case R.id.lv_favorite_product:{//取消收藏商品
			if (isEdit) {

				MyBaseAdapter adapter = (MyBaseAdapter) lv_favorite_product.getAdapter();
				FavoriteProductBean favoriteProductBean = (FavoriteProductBean) adapter.getItem(position);
				// Flips this bean's select flag, then redraws the edit list.
				if (favoriteProductBean.isSelect()) {
					favoriteProductBean.setSelect(false);
				} else {
					favoriteProductBean.setSelect(true);
				}
				((MyBaseAdapter) editAdapter).notifyDataSetInvalidated();

				// After each toggle, the select-all box is kept in step with whether the adapter
				// reports everything selected.
				if (editAdapter.getSelectItemsStatus()) {
					cb_select_all.setChecked(true);
				} else {
					cb_select_all.setChecked(false);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setDeleteResult(BaseResultBean rs) {
		// A null result is treated as the server being unreachable.
		if (rs == null) {
			displayToast(R.string.network_server_noreach);
			return;
		}
		if (rs.getCode() == 1) {
			displayToast(R.string.goods_delete_sucsecc);
			// 删除所选中的条目
			for (int i = 0; i < productList.size(); i++) {
				// After a removal the next bean shifts into slot i, so i is stepped back to check
				// it. For [A selected, B selected], removing A at i=0 leaves B at 0, and i goes -1
				// then 0 again.
				if (productList.get(i).isSelect()) {
					productList.remove(productList.get(i));
					i--;
				}
			}
			editAdapter.notifyDataSetChanged();
			// Persists the ids left after the delete.
			saveGoodId();

		} else if (rs.getCode() == 0) {
			// Code 0 shows a failure toast; any other code is ignored.
			displayToast(R.string.discover_fragment_toast_uninstall_failure);
		}
	}


	/**
	 * 保存删除之后收藏的商品id
	 */
	public void saveGoodId() {
		// Joins every remaining id, for example "4,9". An empty list skips the substring, because
		// lastIndexOf would return -1, and stores "".
		List<? extends Object> mFavoriteProductList = editAdapter.listData;
		StringBuilder contentIds = new StringBuilder();
		for (Object pb : mFavoriteProductList) {
			contentIds.append(((FavoriteProductBean) pb).getId() + ",");
		}
		String gId = "";
		if (contentIds.toString().length() > 0) {
			gId = contentIds.toString().substring(0, contentIds.toString().lastIndexOf(","));
		}
		// The surviving favorites go to "goods", separate from the pending "del_goods" value read
		// in initData.
		edit.putString("goods", gId);
		edit.commit();
	}

	@Override
	public void editSelected() {
		// The hosting activity's edit header uses the same toggle as the title button.
		editProducts();
	}

	@Override
	public void deleteResult() {
		// Clears the pending ids so the next initData loads directly, then fetches the list again.
		edit.putString("del_goods", "");
		edit.commit();
		presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "goods");

	}
}
