/*
 * Wraps three purchase-request calls on the mall API, viewing one by id, cancelling it and
 * deleting it, and reads their replies. parseResultData turns a view reply into a
 * ParseSingleBuyDemandDetailBean, while isResultSuccess checks cancel and delete replies for a
 * success message and code. Each request resets conn first, so these calls can run one after
 * another on the same model.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandDetailModel extends BaseFragmentModel<ParseSingleBuyDemandDetailBean> {
	
	private static final String TAG = "DemandDetailModel";

	public DemandDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}
	
	/**
	 * 获取询盘详情数据
	 * 
	 * @param buyId
	 *            询盘Id
	 * @return
	 */
	@Override
	public String getResultData(long buyId) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/mall-api");
		conn.setMethod("/buy/view");
		conn.putBody("buyId", buyId);
		String result = conn.doPost();
		// Logs the full reply at debug level on every view request.
		Log.d(TAG, "===> result : " + result);
		return result;
	}
	
	/**
	 * 取消采购，将状态置为4
	 * 
	 * @param buyId
	 * @return
	 */
	public String cancelBuyLead(long buyId) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/mall-api");
		conn.setMethod("/buy/updateStatusOfBuy");
		conn.putBody("id", buyId);
		// The status sent is fixed at 4 along with the id; no other status can be set through this
		// method.
		conn.putBody("status", 4);
		String result = conn.doPost();
		return result;
	}
	
	/**
	 * 删除采购
	 * 
	 * @param buyId
	 * @return
	 */
	public String deleteBuyLead(long buyId) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/mall-api");
		conn.setMethod("/buy/deleteBuyById"
				);
		conn.putBody("id", buyId);
		String result = conn.doPost();
		return result;
	}

	/**
	 * 解析询盘详情数据
	 */
	@Override
	public ParseSingleBuyDemandDetailBean parseResultData(String dataJsons) {
		ParseSingleBuyDemandDetailBean demandDetailBean = null;
		try {
			demandDetailBean = FastJsonUtils.getSingleBean(dataJsons,
					ParseSingleBuyDemandDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return demandDetailBean;
	}
	
	/**
	 * 判断取消或删除采购的结果是否成功
	 * @param result
	 * @return
	 */
	public boolean isResultSuccess(String result) {
		String message;
		int code;
		try {
			JSONObject json = new JSONObject(result);
			message = json.getString("message");
			code = json.getInt("code");
			// Both the exact text Success. and code 1 are required. A missing key throws
			// JSONException and also leads to false.
			if ("Success.".equals(message) && code == 1) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
