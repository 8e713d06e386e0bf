/*
 * Sends the requests for the offline payment steps of an order and parses their replies into
 * PaymentBean. Each obtain method resets the shared conn, sets an endpoint path and body fields,
 * and returns the raw response text from doPost for parseResultData to convert. The evidence
 * upload instead uses the separate httpCore client and reports through the RequestCallback it is
 * given rather than through a return value. The same orderId and paying values are passed from
 * step to step: payment type choice, servicer choice, collecting quote, collecting places and the
 * final paying call.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PayPostBean;
import com.garterex.toafrica.model.bean.PaymentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline payment of an order: the order itself, the payment way, servicer, collecting quote and
 * collecting place choices, and the payment evidence upload.
 */
public class PaymentInfoModel extends BaseFragmentModel<Object> {

    public PaymentInfoModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Fetches the order through /order/view; the string orderId is sent in the body under the key
     * id, not orderId.
     */
    public String obtainData(String orderId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/view");
        conn.putBody("id", orderId);
        return conn.doPost();
    }

    /**
     * 选择实际支付方式
     */
    public String obtainDataSelect(int orderId, int paymentType, String paying) {
        // This overload takes an int orderId and posts to selectPaymentType, while the String
        // overload with providerUserId posts to selectServicer, so the argument types decide which
        // endpoint is hit.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/collectingOrder/selectPaymentType");
        conn.putBody("orderId", orderId);
        conn.putBody("paymentType", paymentType);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * 选择服务商
     */
    public String obtainDataSelect(String orderId, int paymentType, String providerUserId, String paying) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/collectingOrder/selectServicer");
        conn.putBody("orderId", orderId);
        conn.putBody("paymentType", paymentType);
        conn.putBody("providerUserId", providerUserId);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * Sends the chosen collecting quote id under the key id, together with the order and paying
     * values.
     */
    public String obtainDataCollectingQuote(String orderId, String id, String paying) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/collectingOrder/collectingQuote");
        conn.putBody("orderId", orderId);
        conn.putBody("id", id);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    public String obtainDataPlace(String orderId, String id, String paying) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/collectingOrder/collectingPlaces");
        conn.putBody("orderId", orderId);
        conn.putBody("id", id);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * The last step sends both the quote id (as id) and collectingPlaceId, together with the
     * payment type.
     */
    public String obtainDataPlace3(String orderId, String id, String collectingPlaceId, int paymentType, String paying) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/collectingOrder/paying");
        conn.putBody("orderId", orderId);
        conn.putBody("id", id);
        conn.putBody("collectingPlaceId", collectingPlaceId);
        conn.putBody("paymentType", paymentType);
        conn.putBody("paying", paying);
        return conn.doPost();
    }

    /**
     * Uploads the payment evidence; images without a local path (the "add" cell) are not sent.
     */
    public void postNewData(PayPostBean payPostBean, RequestCallback<?> requestCallback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/paymentEvidence/add");
        httpCore.putBody("orderId", payPostBean.getOrderId());
        httpCore.putBody("collectingQuoteId", payPostBean.getCollectingQuoteId());
        httpCore.putBody("collectingPlaceId", payPostBean.getCollectingPlaceId());
        httpCore.putBody("paymentType", payPostBean.getPaymentType());
        httpCore.putBody("money", payPostBean.getMoney());
        List<String> files = new ArrayList<>();
        // A null image list is treated like an empty one, and entries with a null path are left
        // out, so the images part may be an empty list.
        if (payPostBean.getImagesData() != null) {
            for (ImageBean imageBean : payPostBean.getImagesData()) {
                if (imageBean.getImagePath() != null) {
                    files.add(imageBean.getImagePath());
                }
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("images", files);
        // Nothing is returned; the outcome reaches the caller only through requestCallback.
        httpCore.doPostWithFiles(requestCallback, map, false);
    }

    @Override
    public Object parseResultData(String result) {
        // Stays null when the reply is not valid PaymentBean JSON, because the exception is
        // printed and swallowed, so callers must check for null.
        PaymentBean paymentBean = null;
        try {
            paymentBean = FastJsonUtils.getSingleBean(result, PaymentBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentBean;
    }
}
