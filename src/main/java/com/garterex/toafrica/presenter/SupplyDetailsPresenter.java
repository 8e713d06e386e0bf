/*
 * Loads a supplier's details, fills a product list adapter from one of their product arrays, and
 * adds the supplier to favorites. obtainSupplyData and addFavorite set requestMode and their
 * fields before starting the base task, and doInBackground and updateView switch on that mode. The
 * details JSON from the load is kept in a static field, which parseProductsData later reads to
 * pick the array for the selected tab.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.SupplyNewPruductAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplyDetailsModel;
import com.garterex.toafrica.view.ISupplyDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetailsPresenter extends
		BasePresenter<ISupplyDetailsView, SupplyDetailsModel, String> {

	/**
	 * Static, so every instance of this presenter shares it: parseProductsData reads the details
	 * loaded last by any instance, and does nothing while it is null.
	 */
	private static JSONObject obj = null;
	private static final int REQUEST_MODE_ADD_FAVORITE = 235;
	private String userId ,username,contentId,type,isAttention;
	private long supplierId;

	public SupplyDetailsPresenter(ISupplyDetailsView view,
			LayoutInflater inflater) {
		super(view, inflater);
		model = new SupplyDetailsModel(this, this);
	}

	public void obtainSupplyData(long supplierId) {
		this.requestMode = -1;
		this.supplierId = supplierId;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		String result = null;
		// Modes other than -1 and REQUEST_MODE_ADD_FAVORITE have no case, so the result stays null
		// and updateView does nothing.
		switch (requestMode) {
		case -1:
			result = model.getSupplyData(supplierId);
			break;
		case REQUEST_MODE_ADD_FAVORITE:
			result = model.addFavorite(userId, username, contentId, type, isAttention);
			break;
		}
		return result;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
		case -1:
			obj = (JSONObject) model.parseResultData(result);
			view.supplyDetailsResult(obj);
			break;
		case REQUEST_MODE_ADD_FAVORITE:
			BaseResultBean baseResultBean = (BaseResultBean) model.parseResultFavoritetData(result);
            view.addFavoriteResult(baseResultBean);
			break;
		}

	}

	public void obtainNewProductData(JSONArray jsonarray) {
		// A null array gives an empty list, so the view still receives a new, empty adapter.
		List list = jsonarray == null ? new ArrayList()
				: model.getNewProductData(jsonarray);
		baseAdapter = new SupplyNewPruductAdapter(layoutInflater, list);
		view.setListAdapter(baseAdapter);
	}

	public void addFavorite(String userId, String username, String contentId, String type, String isAttention) {
		this.requestMode = REQUEST_MODE_ADD_FAVORITE;
		this.userId = userId;
		this.username = username;
		this.contentId = contentId;
		this.type = type;
		this.isAttention = isAttention;
		super.exeuteMultiTasksNoDiaLog();
	}

	/**
	 * Known tab titles, compared after trim, map to their array keys, and any other title is used
	 * as the key itself. A missing key throws JSONException, which installs an empty adapter.
	 */
	public void parseProductsData(String jsonobjname) {
		try {
			// map the tab title to the JSON array key
			if (jsonobjname.trim().equals("Supplied Products")) {
				jsonobjname = "productList";
			} else if (jsonobjname.trim().equals("New")) {
				jsonobjname = "newProducts";
			} else if (jsonobjname.trim().equals("Hot")) {
				jsonobjname = "hotSaleProducts";
			}
			JSONObject jsonobject = obj;
			if (jsonobject != null) {
				JSONArray jsonarray = jsonobject.getJSONArray(jsonobjname);
				obtainNewProductData(jsonarray);
			}
		} catch (JSONException e) {
			obtainNewProductData(null);
			e.printStackTrace();
		}

	}
}
