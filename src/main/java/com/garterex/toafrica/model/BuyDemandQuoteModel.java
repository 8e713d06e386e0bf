/*
 * Handles quotes on a buy demand. It parses demand detail JSON and submits a new or edited quote
 * with its images through the inherited httpCore and a RequestCallback. It also requests one
 * quote's detail and pulls a quote's gallery entries out of JSON or out of a data bean. Submission
 * and detail requests are asynchronous, while the parsing helpers are plain functions over strings
 * and beans. The gallery helpers return null rather than an empty list when there is nothing to
 * return.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDemandQuoteModel extends BaseFragmentModel<Object> {
	private static final String TAG = BuyDemandQuoteModel.class
			.getSimpleName();

	/**
	 * Returns the data part of a parsed demand detail. It returns null when parsing throws or when
	 * the wrapper is null.
	 */
	public BuyDemandDetailBean parseResultJsonData(String JsonResult) {
		ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean = null;
		try {
			parseSingleBuyDemandDetailBean = FastJsonUtils.getSingleBean(
					JsonResult, ParseSingleBuyDemandDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		BuyDemandDetailBean buyDemandDetailBean = parseSingleBuyDemandDetailBean != null ? parseSingleBuyDemandDetailBean
				.getData() : null;
		return buyDemandDetailBean;
	}

	/**
	 * Returns null for every input; the other parse methods here do the real parsing.
	 */
	@Override
	public Object parseResultData(String paramJson) {
		return null;
	}

	/**
	 * Submits a quote as a multipart post. For an add, the body carries the user and buyId. For an
	 * edit, it carries the quote id and imgIds instead, and an empty or null imgIds is sent as an
	 * empty string, so the key is always present. The response goes to requestCallback.
	 */
	public void postQuoteData(BuyDemandQuoteBuyerDataBean quoteBuyerDataBean,
			boolean isEdit,
			RequestCallback<?> requestCallback) {
		final String URL = "https://api.mall.example/mall-api";
		String method = "/quote/add";

		// httpCore is shared, so it is reset before the URL, method and body fields are set.
		httpCore.reset();
		httpCore.setFullUrl(URL);

		if (!isEdit){
			httpCore.setMethod(method);
		} else {
			method = "/quote/edit";
			httpCore.setMethod(method);
		}
		httpCore.putBody("productName",
				quoteBuyerDataBean.getProductName());
		httpCore.putBody("productDetails",
				quoteBuyerDataBean.getProductDetails());
		httpCore.putBody("shipTermsType",
				quoteBuyerDataBean.getShipTermsType());
		httpCore.putBody("shipTermsPrice",
				quoteBuyerDataBean.getShipTermsPrice());
		httpCore.putBody("shipTermsCurrencyUnit",
				quoteBuyerDataBean.getShipTermsCurrencyUnit());
		httpCore.putBody("shipTermsQuantityUnit",
				quoteBuyerDataBean.getShipTermsQuantityUnit());

		httpCore.putBody("minOrder", quoteBuyerDataBean.getMinOrder());
		httpCore.putBody("minOrderUnit",
				quoteBuyerDataBean.getMinOrderUnit());
		httpCore.putBody("paymentTerms",
				quoteBuyerDataBean.getPaymentTerms());
		httpCore.putBody("depositRate", quoteBuyerDataBean.getDepositRate());

		httpCore.putBody("expiredTime", quoteBuyerDataBean.getExpiredTime());

		if (!isEdit) {
			httpCore.putBody("userId", quoteBuyerDataBean.getUserId());
			httpCore.putBody("userName", quoteBuyerDataBean.getUserName());
			httpCore.putBody("buyId", quoteBuyerDataBean.getBuyId());
		} else {
			httpCore.putBody("id", quoteBuyerDataBean.getId());
			if (!TextUtils.isEmpty(quoteBuyerDataBean.getImgIds())){
				httpCore.putBody("imgIds", quoteBuyerDataBean.getImgIds());
			} else {
				httpCore.putBody("imgIds", "");
			}
		}

		List<String> files = new ArrayList<String>();
		List<ImageBean> imagesData = quoteBuyerDataBean.getImagesData();
		// The last entry is never sent. With 4 entries whose first three flags are 0, 1 and 0,
		// only the paths of entries 0 and 2 are uploaded. An empty list sends no files.
		for (int i = 0; i < quoteBuyerDataBean.getImagesData().size() - 1; i++) {
			// images flagged 1 are not uploaded
			if (imagesData.get(i).getFlag() == 1) continue;
			files.add(imagesData.get(i).getImagePath());
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("images", files);
		Log.d(TAG, ""+httpCore.getConvert());
		httpCore.doProgressPostWithFiles(requestCallback, map);
	}

	/**
	 * Asks for one quote asynchronously. The id is part of the method path, and no body fields are
	 * added.
	 */
	public void getQuoteDetailData(int quoteId,
			RequestCallback<?> requestCallback) {
		final String URL = "https://api.mall.example/mall-api";
		final String method = "/quote/view/" + quoteId;
		httpCore.reset();
		httpCore.setFullUrl(URL);
		httpCore.setMethod(method);
		httpCore.doPost(requestCallback);
	}

	/**
	 * Reads "data" as a JSON string, then its "quoteGallerys" field, and parses that into gallery
	 * beans. A missing field or bad JSON is logged and gives null.
	 */
	public Object parseQuoteGalleryData(String jsonStr) {
		List<BuyDemandQuoteBuyerGalleryItemBean> quoteBuyerGalleryItemBeans = null;
		try {
			JSONObject jsonObject = JSON.parseObject(jsonStr);
			String targetStr = JSON.parseObject(jsonObject.getString("data"))
					.getString("quoteGallerys");
			quoteBuyerGalleryItemBeans = FastJsonUtils.getListBean(targetStr,
					BuyDemandQuoteBuyerGalleryItemBean.class);
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return quoteBuyerGalleryItemBeans;
	}

	/**
	 * Collects each gallery entry's original image. The list is created only when the first entry
	 * is met, so an empty gallery returns null. A null gallery throws inside the try, which also
	 * yields null.
	 */
	public List<String> getQuotePhotoList(
			BuyDemandQuoteBuyerDataBean quoteBuyerDataBean) {
		List<String> photoList = null;
		try {
			for (BuyDemandQuoteBuyerGalleryItemBean itemBean : quoteBuyerDataBean
					.getQuoteGallerys()) {
				if (photoList == null) {
					photoList = new ArrayList<>();
				}
				photoList.add(itemBean.getOriginalImg());
			}
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return photoList;
	}

	/**
	 * Collects each gallery entry's id with the same lazy creation as getQuotePhotoList. It
	 * returns null for an empty or null gallery.
	 */
	public List<Integer> getQuotePhotoIds(
			BuyDemandQuoteBuyerDataBean quoteBuyerDataBean) {
		List<Integer> photoIds = null;
		try {
			for (BuyDemandQuoteBuyerGalleryItemBean itemBean : quoteBuyerDataBean
					.getQuoteGallerys()) {
				if (photoIds == null) {
					photoIds = new ArrayList<>();
				}
				photoIds.add(itemBean.getId());
			}
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return photoIds;
	}
}
