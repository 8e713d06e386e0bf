/*
 * Loads one page of a supplier's goods list along with its category list. obtainData stores the
 * query parameters in fields and starts the base task. doInBackground reads those fields and
 * fetches the raw response string through the model. updateView parses that same string twice,
 * once into the goods list and once into the categories, and hands both to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplierProductListModel;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.view.ISupplierProductListView;

import java.util.ArrayList;

public class SupplierProductListPresenter extends
		BasePresenter<ISupplierProductListView, SupplierProductListModel, String> {
	private String requestKey, requestValue, requestOrder;
	private int pageNo, pageSize;
	private long supplierId;
	private String tag, target;

	public SupplierProductListPresenter(ISupplierProductListView view,
			LayoutInflater inflater) {
		super(view, inflater);
		model = new SupplierProductListModel(this, this);
	}

	public void obtainData(String requestKey, int pageNo, int pageSize,
			String tag, String requestValue, String requestOrder,
			long supplierId, String target) {
		// -1 is the only request mode this presenter handles, and both doInBackground and
		// updateView switch on it.
		requestMode = -1;
		this.requestKey = requestKey;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.tag = tag;
		this.requestValue = requestValue;
		this.requestOrder = requestOrder;
		this.supplierId = supplierId;
		this.target = target;
		// Every field is assigned before the task starts, because doInBackground reads them
		// instead of taking arguments.
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		String result = null;

		switch (requestMode) {
		case -1:
			result = model.getResultData(requestKey, pageNo, pageSize, tag,
					requestValue, requestOrder, supplierId, target);
			break;
		default:
			break;
		}

		return result;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
		case -1:
			SearchGoodsListBeen modelResult = (SearchGoodsListBeen) model
					.parseResultData(result);
			ArrayList<SupplierCategoryBeen> categoryResult = model.getCategoryData(result);
			view.goodsListResult(modelResult);
			view.categoryListResult(categoryResult);
			break;

		default:
			break;
		}
	}
   
}
