/*
 * Builds and sends buy-demand requests: it parses a demand detail response into a bean, fetches
 * one demand by id, and submits a new or edited demand with its product fields, the logged-in
 * user's id and name, and a list of image paths. Submission runs through the inherited httpCore,
 * which reports back through a RequestCallback. Detail fetches use the inherited conn, which
 * returns the response text directly. postAsyncTask builds the same fields as JSON and hands them,
 * with the image paths, to PostTaskDBManager instead of sending them. Every request configures a
 * shared connection object, so each one starts with reset and ends with a send.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.OkHttpConfig;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.model.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyDemandPostHomeModel extends BaseFragmentModel<Object> {
	private static final String TAG = BuyDemandPostHomeModel.class
			.getSimpleName();
	public BuyDemandPostHomeModel(
			INetWorkExcetpionHandler netWorkExcetpionHandler,
			IJsonParseExceptionHandler jsonParseExceptionHandler) {
		super(netWorkExcetpionHandler, jsonParseExceptionHandler);
	}

	/**
	 * Parses the response as a ParseSingleBuyDemandDetailBean and returns its data part. Any
	 * exception, including one from calling getData on a null wrapper, is printed, and null is
	 * returned, so callers must null-check.
	 */
	@Override
	public Object parseResultData(String jsonStr) {
		ParseSingleBuyDemandDetailBean demandDetailBean = null;
		BuyDemandDetailBean buyDemandDetailBean = null;
		try {
			demandDetailBean = FastJsonUtils.getSingleBean(jsonStr,
					ParseSingleBuyDemandDetailBean.class);
			buyDemandDetailBean = demandDetailBean.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buyDemandDetailBean;
	}

	/**
	 * Same parse as parseResultData but typed as BuyDemandDetailBean. A parse failure or a missing
	 * wrapper gives null.
	 */
	public BuyDemandDetailBean parseEditData(String jsonResult) {
		ParseSingleBuyDemandDetailBean demandDetailBean = null;
		BuyDemandDetailBean buyDemandDetailBean = null;
		try {
			demandDetailBean = FastJsonUtils.getSingleBean(jsonResult,
					ParseSingleBuyDemandDetailBean.class);
			buyDemandDetailBean = demandDetailBean.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buyDemandDetailBean;
	}

	/**
	 * Sends to the add endpoint. The isEdit flag is passed on unchanged and only decides whether
	 * the last image entry is uploaded. Whether an id is sent depends on the method string alone.
	 */
	public void postNewData(BuyDemandPostBean buyDemandPostBean,
			RequestCallback<?> requestCallback, boolean isEdit) {
		final String URL = "https://api.mall.example/mall-api";
		final String method = "/buy/add";
		postData(buyDemandPostBean, requestCallback, URL, method, isEdit);
	}

	/**
	 * Sends to the edit endpoint, so postData adds the demand id to the body. Image handling still
	 * follows the isEdit argument.
	 */
	public void postEditData(BuyDemandPostBean buyDemandPostBean,
			RequestCallback<?> requestCallback, boolean isEdit) {
		final String URL = "https://api.mall.example/mall-api";
		final String method = "/buy/edit";
		postData(buyDemandPostBean, requestCallback, URL, method, isEdit);
	}

	private String postData(BuyDemandPostBean buyDemandPostBean,
							String URL, String method) {

		conn.reset();
		conn.setFullURL(URL);
		conn.setMethod(method);
		conn.putBody("productName", buyDemandPostBean.getProductName());
		conn.putBody("specifications", buyDemandPostBean.getSpecifications());
		conn.putBody("orderQuantity", buyDemandPostBean.getOrderQuantity());
		conn.putBody("orderQuantityUnit",
				buyDemandPostBean.getOrderQuantityUnit());
		conn.putBody("expectedShipTermsType",
				buyDemandPostBean.getExpectedShipTermsType());
		conn.putBody("expectedPrice", buyDemandPostBean.getExpectedPrice());
		conn.putBody("expectedCurrencyUnit",
				buyDemandPostBean.getExpectedCurrencyUnit());
		conn.putBody("expectedQuantityUnit",
				buyDemandPostBean.getExpectedQuantityUnit());
		conn.putBody("expiredTime", buyDemandPostBean.getExpiredTime());
		conn.putBody("countryCode", buyDemandPostBean.getCountryCode());
		UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
		conn.putBody("userId", userInfoBean.getId());
		conn.putBody("userName", userInfoBean.getUserName());
		if ("/buy/edit".equals(method)) {
			conn.putBody("id", buyDemandPostBean.getId());
		}
		List<String> files = new ArrayList<String>();
		List<ImageBean> imagesData = buyDemandPostBean.getImagesData();
		for (int i = 0; i < buyDemandPostBean.getImagesData().size()-1; i++) {
			files.add(imagesData.get(i).getImagePath());
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("images", files);
		String result = conn.uploadFileForm(map);
		Log.d(TAG, "=== postData ===> result : " + result);
		return result;
	}

	/**
	 * Fills httpCore with the demand fields and the current user, adds the id only for the edit
	 * method, then uploads the collected image paths as a multipart post under the key "images".
	 * The result arrives through requestCallback, not as a return value.
	 */
	public void postData(BuyDemandPostBean buyDemandPostBean,
			RequestCallback<?> requestCallback, String URL, String method,
			boolean isEdit) {

		// httpCore is shared by every request this model makes, so it is reset before the URL,
		// method and body of this request are set.
		httpCore.reset();
		httpCore.setFullUrl(URL);
		httpCore.setMethod(method);
		httpCore.putBody("productName", buyDemandPostBean.getProductName());
		httpCore.putBody("categoryId", buyDemandPostBean.getCategoryId());
		httpCore.putBody("categoryName", buyDemandPostBean.getCategoryName());
		httpCore.putBody("specifications",
				buyDemandPostBean.getSpecifications());
		httpCore.putBody("orderQuantity", buyDemandPostBean.getOrderQuantity());
		httpCore.putBody("orderQuantityUnit",
				buyDemandPostBean.getOrderQuantityUnit());
		httpCore.putBody("expectedShipTermsType",
				buyDemandPostBean.getExpectedShipTermsType());
		httpCore.putBody("expectedPrice", buyDemandPostBean.getExpectedPrice());
		httpCore.putBody("expectedCurrencyUnit",
				buyDemandPostBean.getExpectedCurrencyUnit());
		httpCore.putBody("expectedQuantityUnit",
				buyDemandPostBean.getExpectedQuantityUnit());
		httpCore.putBody("expiredTime", buyDemandPostBean.getExpiredTime());
		httpCore.putBody("countryCode", buyDemandPostBean.getCountryCode());
		// Needs a stored user bean. If CommonConstants returns null here, the getId call throws.
		UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
		httpCore.putBody("userId", userInfoBean.getId());
		httpCore.putBody("userName", userInfoBean.getUserName());
		if ("/buy/edit".equals(method)) {
			httpCore.putBody("id", buyDemandPostBean.getId());
		}
		List<String> files = new ArrayList<>();
		List<ImageBean> imagesData = buyDemandPostBean.getImagesData();

		// the last image entry is only sent when isEdit is set
		if (!isEdit) {
			// With 3 image entries, this loop sends the first 2 paths. With an empty list, size()
			// - 1 is -1, so nothing is sent. A null images list throws in both branches.
			for (int i = 0; i < buyDemandPostBean.getImagesData().size() - 1; i++) {
				files.add(imagesData.get(i).getImagePath());
			}
		} else {
			for (int i = 0; i < buyDemandPostBean.getImagesData().size(); i++) {
				files.add(imagesData.get(i).getImagePath());
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("images", files);
		// The call is asynchronous, which is why the log line below prints null rather than a
		// response.
		httpCore.doProgressPostWithFiles(requestCallback, map);
		Log.d(TAG, "=== postData ===> result : null");
	}

	public void downloadEditImage(List<ImageBean> data, List<String> localPath){}

	/**
	 * Fetches one demand synchronously through conn, sending buyId in the body. It returns the raw
	 * response text for parseResultData or parseEditData to turn into a bean.
	 */
	public String getBuyDemandDetail(long buyId) {
		conn.reset();
		conn.setFullURL("https://api.mall.example/mall-api");
		conn.setMethod("/buy/view");
		conn.putBody("buyId", buyId);
		String result = conn.doPost();
		Log.d(TAG, "===> result : " + result);
		return result;
	}

	/**
	 * Queues a submission for later instead of sending it. The endpoint is add or edit by isEdit,
	 * and the id field is added only for an edit. The body is converted to a JSON string and
	 * stored with the product name, the image paths, a 0 and the isEdit flag through
	 * PostTaskDBManager.
	 */
	public void postAsyncTask(BuyDemandPostBean buyDemandPostBean, boolean isEdit){
		OkHttpConfig okHttpConfig = new OkHttpConfig();
		okHttpConfig.setFullUrl("https://api.mall.example/mall-api");

		if (!isEdit) {
			okHttpConfig.setMethod("/buy/add");
		}else {
			okHttpConfig.setMethod("/buy/edit");
		}
		okHttpConfig.putBody("productName", buyDemandPostBean.getProductName());
		okHttpConfig.putBody("specifications", buyDemandPostBean.getSpecifications());
		okHttpConfig.putBody("orderQuantity", buyDemandPostBean.getOrderQuantity());
		okHttpConfig.putBody("orderQuantityUnit",
				buyDemandPostBean.getOrderQuantityUnit());
		okHttpConfig.putBody("expectedShipTermsType",
				buyDemandPostBean.getExpectedShipTermsType());
		okHttpConfig.putBody("expectedPrice", buyDemandPostBean.getExpectedPrice());
		okHttpConfig.putBody("expectedCurrencyUnit",
				buyDemandPostBean.getExpectedCurrencyUnit());
		okHttpConfig.putBody("expectedQuantityUnit",
				buyDemandPostBean.getExpectedQuantityUnit());
		okHttpConfig.putBody("expiredTime", buyDemandPostBean.getExpiredTime());
		okHttpConfig.putBody("countryCode", buyDemandPostBean.getCountryCode());
		UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
		okHttpConfig.putBody("userId", userInfoBean.getId());
		okHttpConfig.putBody("userName", userInfoBean.getUserName());
		if (isEdit){
			okHttpConfig.putBody("id", buyDemandPostBean.getId());
		}

		// The JSON has to be built before getConverted can return the string that is stored.
		okHttpConfig.buildPostJsonData();
		String jsonStr = okHttpConfig.getConverted();

		Log.d(TAG,"===> new task json data : " + jsonStr);

		List<String> files = new ArrayList<>();
		List<ImageBean> imagesData = buyDemandPostBean.getImagesData();
		// Unlike postData, the last image entry is dropped here whether or not isEdit is set. For
		// example, 4 entries give 3 stored paths.
		for (int i = 0; i < buyDemandPostBean.getImagesData().size()-1; i++) {
			files.add(imagesData.get(i).getImagePath());
		}

		PostTaskDBManager.getInstance().addPostData(buyDemandPostBean.getProductName(),jsonStr,files,0,isEdit);
	}

}
