/*
 * Builds the buyer page's fixed grid of three icon-and-title entries and wraps two POST requests
 * on the shared conn: one for the user's cart list and one for the unread message count. Each
 * request has a parser that turns the returned JSON into a bean or a number. Each request method
 * resets conn before setting the URL, method and body, so calls made one after another do not
 * carry over earlier body fields.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyLifeAssistantiGridBean;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BuyerModel extends BaseFragmentModel<Object> {
	
	/**
	 * Indexed in step with names. getGridAdapterData loops over this array's length, so both
	 * arrays need the same number of entries.
	 */
	private static final int[] pics = {
			R.drawable.buyer_payment,
			R.drawable.buyer_receiving,
			R.drawable.buyer_order
	};
	private static final int[] names = {
			R.string.favorite_title,
			R.string.order_products_title,
			R.string.more_list_adress
	};

	public BuyerModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

	
	@Override
	public List<Object> getGridAdapterData() {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < pics.length; i ++) {
			BuyLifeAssistantiGridBean b = new BuyLifeAssistantiGridBean();
			b.setName(names[i]);
			b.setPic(pics[i]);
			list.add(b);
		}
		return list;
	}
	
	
	
	/*------------------------Data Request Handler------------------------_*/
	public String getResultData(int userId) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/mall-api");
		conn.setMethod("/cart/listAll");
		conn.putBody("userId", userId);
		return conn.doPost();
	}
	
	/**
	 * Returns null when FastJson parsing throws, so callers must check the result before using it
	 * as a cart bean.
	 */
	public Object parseResultDataCart(String result) {
		ParseMultiShopcartBean object = null;
		try {
			object = FastJsonUtils.getSingleBean(result,
					ParseMultiShopcartBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	
	/**
	 * Parse the unread mail number
	 * @param result JSON FORMAT
	 * @return unread mail number
	 */
	public int parseUnreanMailNum(String result) {
		JSONObject json;
		String message;
		int unreadNum = 0;
		int code;
		try {
			json = new JSONObject(result);
			message = json.getString("message");
			// All three keys are read before the success check, so a reply missing UnReadNum or
			// code falls into the catch and yields 0 even when message is Success.
			unreadNum = json.getInt("UnReadNum");
			code = json.getInt("code");
			if ("Success.".equals(message) && code == 1) {
				return unreadNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 
	 * Get Unread Mail Number
	 * @param toUserId
	 * @return
	 */
	public String getUnreadMailNum(long toUserId) {
		conn.reset();
		conn.setFullURL("https://api.shop.example/mall-api");
		conn.setMethod("/message/getUnReadNum");
		conn.putBody("toUserId", toUserId);
		return conn.doPost();
	}
	
	
	@Override
	public Object parseResultData(String result) {
		return null;
	}
}
