/*
 * Keeps a local copy of each user's products. getAllProductsByUserId reads the stored rows, and
 * getAmanboProductsFromSerevr fetches the list by RPC, then rewrites that user's rows with it. One
 * shared instance holds the Context from its first creation.
 */
package com.garterex.amanborimsdk.service;

import android.content.Context;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imutil.CursorUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's products: the local table, refreshed from the server through the service call
 * "getAmanboProducts" {userId}, answered with {"success":true,"products":[{id, userId, goodsName,
 * coverUrl, isEnquiry, fobMinPrice, fobMaxPrice, minPrice, minNum}]}.
 */
public class AmanboProductService {
	public static final String SERVICE_GET_PRODUCTS = "getAmanboProducts";

	/**
	 * Created on the first newInstance call; later calls return it and ignore their Context
	 * argument.
	 */
	private static AmanboProductService productService;

	private Context context;

	private AmanboProductService(Context context) {
		this.context = context;
	}

	public static AmanboProductService newInstance(Context context) {
		if (productService == null) {
			productService = new AmanboProductService(context);
		}
		return productService;
	}

	public List<AmanboProduct> getAllProductsByUserId(Long userId) {
		// The null projection returns every column, which getAmanboProduct needs;
		// getAmanboProducts closes the cursor.
		return AmanboProduct.getAmanboProducts(context.getContentResolver().query(
				AmanboProduct.CONTENT_URI, null, CursorUtil.getWhere(AmanboProduct.USER_ID, "" + userId),
				null, null));
	}

	/**
	 * Asks the server for the user's products (blocking) and replaces the stored ones with them.
	 */
	public List<AmanboProduct> getAmanboProductsFromSerevr(Long userId) throws Exception {
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		JSONObject result = new JSONObject(ServiceUtils.getServiceHandler(context)
				.rpcCall(SERVICE_GET_PRODUCTS, params.toString()));
		// A reply without "success" makes getBoolean throw; a false one throws with the "errors"
		// text before any stored row is touched.
		if (!result.getBoolean("success")) {
			throw new Exception(result.optString("errors"));
		}
		JSONArray array = result.optJSONArray("products");
		List<AmanboProduct> products = new ArrayList<AmanboProduct>();
		// A missing "products" array gives an empty list, and the delete below still runs,
		// clearing the user's stored products.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			AmanboProduct product = new AmanboProduct();
			product.setId(json.getLong("id"));
			// The owner comes from the request argument, not from the reply.
			product.setUserId(userId);
			product.setGoodsName(json.optString("goodsName", null));
			product.setCoverUrl(json.optString("coverUrl", null));
			// has() only tests for the key; getInt still throws when the value is not a number.
			product.setIsEnquiry(json.has("isEnquiry") ? json.getInt("isEnquiry") : null);
			product.setFobMinPrice(json.optString("fobMinPrice", null));
			product.setFobMaxPrice(json.optString("fobMaxPrice", null));
			product.setMinPrice(json.optString("minPrice", null));
			product.setMinNum(json.has("minNum") ? json.getInt("minNum") : null);
			products.add(product);
		}
		// All entries are parsed before this delete, so a malformed entry throws while the old
		// rows are still in place. save only logs failed inserts, so the returned list can hold
		// products that were not stored.
		context.getContentResolver().delete(AmanboProduct.CONTENT_URI,
				CursorUtil.getWhere(AmanboProduct.USER_ID, "" + userId), null);
		for (AmanboProduct product : products) {
			product.save(context);
		}
		return products;
	}
}
