/*
 * Runs blocking requests for a published quote: view, delete, and a status update that cancels it.
 * Each one configures the inherited conn and returns the raw response text. Two parse helpers then
 * turn that text into a quote bean or a base result bean. A failed parse gives null, so callers
 * pair each request with a parse call and null-check the result.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import org.json.JSONObject;

public class BuyDemandQuotePublishedItemDetailModel extends BaseModel {
	private static final String TAG = BuyDemandQuotePublishedItemDetailModel.class
			.getSimpleName();

	public BuyDemandQuotePublishedItemDetailModel(
			INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

	/**
	 * Blocks until the response arrives, with the quote id placed in the method path rather than
	 * in the body.
	 */
	public String getQuoteDetailData(long quoteId) {
		final String URL = "https://api.mall.example/mall-api";
		final String method = "/quote/view/" + quoteId;
		conn.reset();
		conn.setFullURL(URL);
		conn.setMethod(method);
		String jsonResult = conn.doPost();
		return jsonResult;
	}

	/**
	 * Takes the "data" field as a string with org.json, then parses it into a quote bean. A
	 * missing "data" field throws, and null is returned.
	 */
	public Object parseQuoteDetailData(String jsonStr) {
		BuyDemandQuoteBuyerDataBean quoteBuyerDataBean = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			jsonStr = jsonObject.getString("data");
			quoteBuyerDataBean = FastJsonUtils.getSingleBean(jsonStr,
					BuyDemandQuoteBuyerDataBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return quoteBuyerDataBean;
	}

	/**
	 * Deletes by putting the quote id in the path. The raw reply is meant for parseResult.
	 */
	public String deleteQuoteData(long quoteId) {
		final String URL = "https://api.mall.example/mall-api";
		final String method = "/quote/delete/" + quoteId;
		conn.reset();
		conn.setFullURL(URL);
		conn.setMethod(method);

		String jsonResult = conn.doPost();
		return jsonResult;
	}

	/**
	 * Parses any of these replies into a BaseResultBean. A parse exception is logged with its
	 * message, and null is returned.
	 */
	public Object parseResult(String jsonStr) {
		BaseResultBean baseResultBean = null;
		try {
			baseResultBean = FastJsonUtils.getSingleBean(jsonStr,
					BaseResultBean.class);
		} catch (Exception e) {
			Log.d(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
		return baseResultBean;
	}

	/**
	 * Unlike delete, this sends the id in the body together with the status field.
	 */
	public String cancelQuoteData(long quoteId) {
		final String URL = "https://api.mall.example/mall-api";
		final String method = "/quote/updateStatus";
		conn.reset();
		conn.setFullURL(URL);
		conn.setMethod(method);
		conn.putBody("id", quoteId);
		// status 0 cancels the quote
		conn.putBody("status", 0);
		String jsonResult = conn.doPost();
		return jsonResult;
	}

}
