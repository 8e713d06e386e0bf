/*
 * Shows a list whose items are ready-made LinearLayout rows rather than data, and getView returns
 * each row itself. Adding or deleting a row refreshes the list and then asks the
 * ILVHeightProductRelease callback to recompute the list height. Both calls use the callback
 * without a null check, so it has to be set through the three-argument constructor before either
 * runs.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class ProductReleaseListAdapter extends MyBaseAdapter {

	private ILVHeightProductRelease iLVHeightProductRelease;

	public ProductReleaseListAdapter(LayoutInflater inflater,
			List<? extends Object> list) {
		super(inflater, list);
	}

	public ProductReleaseListAdapter(LayoutInflater inflater,
			List<? extends Object> list,
			ILVHeightProductRelease iLVHeightProductRelease) {
		super(inflater, list);
		this.iLVHeightProductRelease = iLVHeightProductRelease;
	}

	/**
	 * 删除pr_listitem中一条数据
	 * 
	 * @param pos
	 *            删除的位置
	 */
	@Override
	public void deleteItem(int pos) {
		// Later rows shift down by one, and the refresh that follows rebinds their delete
		// listeners to the new positions.
		listData.remove(pos);
		notifyDataSetChanged();
		iLVHeightProductRelease.updateHeight();
	}

	/**
	 * 增加pr_listitem中一条数据
	 * 
	 * @param linearLayout
	 *            增加的条目
	 */
	public void appendItem(LinearLayout linearLayout) {
		((ArrayList<Object>) listData).add(linearLayout);
		notifyDataSetChanged();
		iLVHeightProductRelease.updateHeight();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored because the stored layout is itself the row view.
		LinearLayout linearLayout = (LinearLayout) listData.get(position);

		// 删除型号规格 item
		linearLayout.findViewById(R.id.iv_product_release_del)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the position captured at bind time, which stays current because
						// every change calls notifyDataSetChanged and rebinds the rows.
						deleteItem(position);
					}
				});

		// 是否可以供货
		((SwitchView) linearLayout.findViewById(R.id.sv_pr_listitem_support))
				.setSwitchStatus(true);

		return linearLayout;
	}

	/**
	 * Called after every add or delete so the host can resize the list to its new row count.
	 */
	public interface ILVHeightProductRelease {
		public void updateHeight();
	}
}
