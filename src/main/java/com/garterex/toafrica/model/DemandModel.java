/*
 * Requests pages of buy demands through the asynchronous httpCore and hands results to the
 * caller's RequestCallback instead of returning them. It can also cancel pending plain and file
 * posts. Both getResultData and parseResultData return null here.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class DemandModel extends BaseFragmentModel<Object> {
    public static final String TAG = DemandModel.class.getSimpleName();

    @Override
    public String getResultData() {
        return null;
    }

    public DemandModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }

    /**
     * Asks only for demands with status 1 and sends pageIndex unchanged as pageNo. Example:
     * orderType 1 adds orderField1=new; any orderType outside 0 to 2 leaves orderField null, so no
     * ordering field is sent.
     */
    public <T> void getBuyDemandListDataResult(int orderType, int pageIndex, int pageSize, RequestCallback<T> callback) {
        // Clears fields left on httpCore by an earlier request before this one is built.
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api")
                .setMethod("/buy/list")
                .putBody("pageNo", pageIndex)
                .putBody("pageSize", pageSize)
                .putBody("status", 1);

        String orderField = null;

        // order types: 0 recommended, 1 newest, 2 hottest
        switch (orderType) {
            case 0:
                orderField = "recommend";
                break;
            case 1:
                orderField = "new";
                break;
            case 2:
                orderField = "hot";
                break;
        }

        if (!TextUtils.isEmpty(orderField)) {
            httpCore.putBody("orderField1", orderField);
        }

        httpCore.doPost(callback);
    }

    /**
     * Cancels plain posts made through this model's httpCore, such as the list request sent by
     * doPost.
     */
    public void cancelAllNormalPost() {
        httpCore.cancelPost();
    }

    /**
     * Cancels form posts with files on httpCore; plain posts are handled by cancelAllNormalPost.
     */
    public void cancelAllFormPost() {
        httpCore.cancelPostWithFile();
    }
}
