/*
 * Loads a supplier's details and sends favorite requests in the background, then parses each raw
 * response string when the request completes. Both doInBackground and updateView branch on the
 * shared requestMode field, so each result is parsed by the mode that the latest obtainSupplyData
 * or addFavorite call set. The parsed details are kept in obj so that parseProductsData can later
 * fill the product list adapter from one of its arrays.
 */
package com.garterex.toafrica.view;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.SupplyNewPruductAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplyDetailsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetailsPresenter extends
	BasePresenter<ISupplyDetailsView, SupplyDetailsModel, String> {

	private int supplierId;
	private JSONObject obj;
	private static final int REQUEST_MODE_ADD_FAVORITE = 235;
	private String userId;
	private String username;
	private String contentId;
	private String type;
	private String isAttention;

	public SupplyDetailsPresenter(ISupplyDetailsView view,
		LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		this.model = new SupplyDetailsModel(this, this);
	}

	@Override
	protected String doInBackground() {
		switch (requestMode) {
			case -1:
				return model.getSupplyData(supplierId);
			case REQUEST_MODE_ADD_FAVORITE:
				return model.addFavorite(userId, username, contentId, type,
					isAttention);
		}

		// Any other mode yields null, and updateView has no branch for it either.
		return null;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
			case -1:
				obj = (JSONObject) model.parseResultData(result);
				view.supplyDetailsResult(obj);
				break;
			case REQUEST_MODE_ADD_FAVORITE:
				BaseResultBean favoriteRsult = (BaseResultBean) model.parseResultFavoritetData(result);
				view.addFavoriteResult(favoriteRsult);
				break;
		}
	}

	public void parseProductsData(String type) {
		String listType;
		try {
			// The label "supplied Products" maps to the JSON key productList; any other type is
			// used as the key unchanged. If details have not loaded, obj is null and nothing
			// happens. A missing key throws JSONException, and the view gets an empty adapter.
			if ("supplied Products".equals(type.trim())) {
				listType = "productList";
			} else {
				listType = type;
			}
			if (obj != null) {
				obtainNewProductData(obj.getJSONArray(listType));
			}
		} catch (JSONException e) {
			obtainNewProductData(null);
			e.printStackTrace();
		}

	}

	public void obtainSupplyData(int supplierId) {
		this.requestMode = -1;
		this.supplierId = supplierId;
		super.exeuteMultiTasks();
	}

	public void obtainNewProductData(JSONArray jsonProductList) {
		List productList;
		// Null gives an empty list, so the view still receives an adapter rather than keeping a
		// stale one.
		if (jsonProductList == null) {
			productList = new ArrayList<>();
		} else {
			productList = model.getNewProductData(jsonProductList);
		}

		this.baseAdapter = new SupplyNewPruductAdapter(layoutInflater,
			productList);

		this.view.setListAdapter(baseAdapter);

	}

	public void addFavorite(String userId, String username, String contentId,
		String type, String isAttention) {
		this.requestMode = REQUEST_MODE_ADD_FAVORITE;
		this.userId = userId;
		this.username = username;
		this.contentId = contentId;
		this.type = type;
		this.isAttention = isAttention;
		super.exeuteMultiTasksNoDiaLog();
	}

}
