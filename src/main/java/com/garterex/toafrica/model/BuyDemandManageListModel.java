/*
 * Requests one page of the current user's buy demands from the mall API and parses a response into
 * a ParseMultiBuyDemandManageListItemBean. getBuyDemandListData posts the request and returns the
 * raw string, which the caller then hands to parseResultData. A parse failure is printed and
 * yields null instead of throwing.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;

public class BuyDemandManageListModel extends BaseFragmentModel<Object> {
    private static final String TAG = BuyDemandManageListModel.class.getSimpleName();

    public BuyDemandManageListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String reversedResult) {
        ParseMultiBuyDemandManageListItemBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(reversedResult, ParseMultiBuyDemandManageListItemBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String getBuyDemandListData(int page, int rows, int mStatus) {

        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/list");
        // The user id comes from the bean held by CommonConstants, so a user info bean must be
        // present before this call; a null bean throws here.
        long id = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", id);
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", rows);

        /**
         * status 为 -2 时不传该字段
         */
        if (mStatus != -2) {
            // Any other value, such as 0 or 1, is sent exactly as given.
            conn.putBody("status", mStatus);
        }
        String s = conn.doPost();
        Log.d(TAG, "status ： " + mStatus + ", Buy demand manage post result : " + s);
        return s;
    }
}
