/*
 * Shows the user's products from the local store and fetches them from the server only when the
 * store has none or on pull-to-refresh. The list object handed to the adapter is changed in place,
 * with notifyDataSetChanged after each change. Tapping a row sets that product as the host
 * activity's OK result and closes the activity.
 */
package com.garterex.oa.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.amanborimsdk.service.AmanboProductService;
import com.garterex.oa.ui.adapter.ProductFragmentAdapter;
import com.garterex.oa.im.imactivity.LazyFragment;
import com.garterex.oa.im.imwedgit.RefreshableView;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's products; picking one returns it to the chat as "selectProduct".
 */
public class MyProductFragment extends LazyFragment {
	private Activity mActivity;
	private Long userId;
	private ListView listView;
	private RefreshableView refreshableView;
	private List<AmanboProduct> listProduct = new ArrayList<>();
	private ProductFragmentAdapter productFragmentAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		// The host must be an ImProductFragmentActivity; its userId is read once here and used for
		// every load.
		userId = ((ImProductFragmentActivity) activity).userId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_layout, container, false);
		refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
		listView = (ListView) view.findViewById(R.id.product_fragment_listview);
		productFragmentAdapter = new ProductFragmentAdapter(mActivity, listProduct);
		listView.setAdapter(productFragmentAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The row position indexes listProduct, the same list the adapter was built on.
				intent.putExtra("selectProduct", listProduct.get(position));
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
		});
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				refreshProductData();
			}
		}, "002");
		super.bindData();
		return view;
	}

	@Override
	protected void initData() {
		List<AmanboProduct> data = AmanboProductService.newInstance(mActivity.getApplicationContext())
				.getAllProductsByUserId(userId);
		// An empty local result starts a server load on a new thread, so the network call stays
		// off the UI thread.
		if (data.isEmpty()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					refreshProductData();
				}
			}).start();
		} else {
			listProduct.addAll(data);
			productFragmentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs on whichever thread calls it, so the server call blocks that thread; only the swap of
	 * list contents is posted to the UI thread. On failure the trace is printed and the old rows
	 * stay. The refresh indicator is finished either way.
	 */
	private void refreshProductData() {
		try {
			final List<AmanboProduct> productList = AmanboProductService.newInstance(mActivity.getApplicationContext())
					.getAmanboProductsFromSerevr(userId);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listProduct.clear();
					listProduct.addAll(productList);
					productFragmentAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshableView.finishRefreshing();
	}
}
