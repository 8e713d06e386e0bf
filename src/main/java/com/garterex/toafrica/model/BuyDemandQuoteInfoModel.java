/*
 * Loads the option lists for a quote or demand form: quantity units, ship terms types, currency
 * units and payment types. Each loader first reads a cached response by its own key. Only when
 * that cache is empty does it post to the server, and it caches any non-empty reply. It then
 * parses the JSON and returns just the display names. Every loader returns a list that is never
 * null, and it is empty when fetching or parsing fails.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.CurrencyUnitBean;
import com.garterex.toafrica.model.bean.CurrencyUnitResultBean;
import com.garterex.toafrica.model.bean.ParseMultiPaymentTypeResultBean;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;

import java.util.ArrayList;
import java.util.List;

public class BuyDemandQuoteInfoModel extends BaseHolderModel {
	/**
	 * Each list has its own cache key so the cached responses never overwrite each other.
	 */
	private static final String CACHE_CURRENCY_UNIT_DATA = "cache_currency_unit_data";
	private static final String CACHE_SHIPTERMS_TYPE_DATA = "cache_shipterm_type_data";
	private static final String CACHE_ORDER_UNIT_DATA = "cache_order_unit_data";
	private static final String CACHE_PAYMENT_TYPE_DATA = "cache_currency_payment_type_data";
	/**
	 * These fields keep the full beans from the latest successful parse, next to the name lists
	 * that are returned. Payment types are not kept.
	 */
	private List<QuantityUnitBean> quantityUnits = null;
	private List<CurrencyUnitBean> currencyUnits = null;
	private List<ShipTermsTypeBean> shipTermsTypes = null;

	/**
	 * Returns the English names of the quantity units. For example, a cached response with two
	 * units gives a list of two names, with no network call.
	 */
	public List<String> getOrderUnitData() {
		List<String> orderQuantityUnit = new ArrayList<String>();
		// The connection is configured even when the cache answers and it is not used.
		conn.reset();
		conn.setFullURL("https://api.mall.example/mall-api");
		conn.setMethod("/buy/getQuantityUnits");
		String jsonResult = null;
		jsonResult = ConfigCache.getUrlCache(CACHE_ORDER_UNIT_DATA);
		if (TextUtils.isEmpty(jsonResult)) {
			// A null or empty reply is not cached, so the next call tries the network again.
			jsonResult = conn.doPost();

			if (!TextUtils.isEmpty(jsonResult)) {
				ConfigCache.setUrlCache(jsonResult, CACHE_ORDER_UNIT_DATA);
			}
		}

		QuantityUnitResultBean quantityUnitResultBean = null;
		try {
			quantityUnitResultBean = FastJsonUtils.getSingleBean(jsonResult,
					QuantityUnitResultBean.class);
			quantityUnits = quantityUnitResultBean.getDataList();
			for (QuantityUnitBean unitBean : quantityUnits) {
				orderQuantityUnit.add(unitBean.getUnitNameEn());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return orderQuantityUnit;
	}

	/**
	 * Same cache-then-network flow for ship terms types. It returns each item name and stores the
	 * beans in shipTermsTypes.
	 */
	public List<String> getShipTermsTypeData() {
		List<String> shipTermsTypeList = new ArrayList<String>();
		conn.reset();
		conn.setFullURL("https://api.mall.example/mall-api");
		conn.setMethod("/buy/getShipTermsTypes");

		String jsonResult = null;

		jsonResult = ConfigCache.getUrlCache(CACHE_SHIPTERMS_TYPE_DATA);

		if (TextUtils.isEmpty(jsonResult)) {
			jsonResult = conn.doPost();
			if (!TextUtils.isEmpty(jsonResult)) {
				ConfigCache.setUrlCache(jsonResult, CACHE_SHIPTERMS_TYPE_DATA);
			}
		}

		ShipTermsTypeResultBean shipTermsTypeResultBean = null;
		try {
			shipTermsTypeResultBean = FastJsonUtils.getSingleBean(jsonResult,
					ShipTermsTypeResultBean.class);
			shipTermsTypes = shipTermsTypeResultBean.getDataList();
			for (ShipTermsTypeBean shipTermsTypeBean : shipTermsTypes) {
				shipTermsTypeList.add(shipTermsTypeBean.getItemName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shipTermsTypeList;
	}

	/**
	 * Same flow for currency units. It returns item names and keeps the beans in currencyUnits.
	 */
	public List<String> getCurrencyUnitData() {
		List<String> currencyUnitList = new ArrayList<String>();
		conn.reset();
		conn.setFullURL("https://api.mall.example/mall-api");
		conn.setMethod("/buy/getCurrencyUnits");

		String jsonResult = null;
		jsonResult = ConfigCache.getUrlCache(CACHE_CURRENCY_UNIT_DATA);

		if (TextUtils.isEmpty(jsonResult)) {
			jsonResult = conn.doPost();
			if (!TextUtils.isEmpty(jsonResult)) {
				ConfigCache.setUrlCache(jsonResult, CACHE_CURRENCY_UNIT_DATA);
			}
		}

		CurrencyUnitResultBean currencyUnitResultBean = null;
		try {
			currencyUnitResultBean = FastJsonUtils.getSingleBean(jsonResult,
					CurrencyUnitResultBean.class);
			currencyUnits = currencyUnitResultBean.getDataList();
			for (CurrencyUnitBean currencyUnitBean : currencyUnits) {
				currencyUnitList.add(currencyUnitBean.getItemName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currencyUnitList;
	}

	/**
	 * Same flow, but against the quote payment-types endpoint. The parsed beans are only read for
	 * names and are not stored.
	 */
	public List<String> getPaymenTypeData() {
		List<String> paymenTypeList = new ArrayList<String>();

		conn.reset();
		conn.setFullURL("https://api.mall.example/mall-api");
		conn.setMethod("/quote/getPaymentTypes");

		String jsonResult = null;
		jsonResult = ConfigCache.getUrlCache(CACHE_PAYMENT_TYPE_DATA);

		if (TextUtils.isEmpty(jsonResult)) {
			jsonResult = conn.doPost();
			if (!TextUtils.isEmpty(jsonResult)) {
				ConfigCache.setUrlCache(jsonResult, CACHE_PAYMENT_TYPE_DATA);
			}
		}

		ParseMultiPaymentTypeResultBean parseMultiPaymentTypeResultBean = null;
		try {
			parseMultiPaymentTypeResultBean = FastJsonUtils.getSingleBean(
					jsonResult, ParseMultiPaymentTypeResultBean.class);
			List<PaymentTypeBean> list = parseMultiPaymentTypeResultBean
					.getDataList();
			for (PaymentTypeBean paymentTypeBean : list) {
				paymenTypeList.add(paymentTypeBean.getItemName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return paymenTypeList;
	}
}
