/*
 * Pages through the logged-in user's inbox or outbox. The box type picks both the endpoint and
 * whether the user id is sent as recipient or sender. The reply is returned raw, and
 * parseResultData maps it onto ParseMultiMailContactBoxListItemBean, returning null on any
 * failure.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.UserInfoBean;

public class MailContactListModel extends BaseFragmentModel<Object> {

    private static final String TAG = MailContactListModel.class.getSimpleName();
    private int PAGE_SIZE = 20;

    public MailContactListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        ParseMultiMailContactBoxListItemBean parseMultiMailContactBoxListItemBean = null;

        try {
            parseMultiMailContactBoxListItemBean = FastJsonUtils.getSingleBean(result, ParseMultiMailContactBoxListItemBean.class);
            Log.d(TAG, parseMultiMailContactBoxListItemBean.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, String.valueOf(e.getMessage()));
        }

        return parseMultiMailContactBoxListItemBean;
    }


    /**
     * boxType:
     * 0：收件箱
     * 1：发件箱
     * @return
     */
    public String getMailContactListData(int pageNum, int pageSize, int boxType) {
        UserInfoBean userInfo = CommonConstants.getUserInfoBean();
        long id = userInfo.getId();

        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        // Example: boxType 0 posts to the received list with toUserId=id, and 1 posts to the sent
        // list with fromUserId=id. Any other value sets neither a path nor a user field, and only
        // the paging fields are put.
        if (boxType == 0) {
            String method = "/message/getMyReceivedMsgs";
            conn.setMethod(method);
            conn.putBody("toUserId", id);
        }else if(boxType == 1) {
            //发件箱
            String method = "/message/getMySendMsgs";
            conn.setMethod(method);
            conn.putBody("fromUserId", id);
        }

        conn.putBody("pageNo", pageNum);
        conn.putBody("pageSize", pageSize);

        String myPublishedData = conn.doPost();
        Log.d(TAG, "status ： " + boxType + ", mail contact post result : " + myPublishedData);
        return myPublishedData;
    }


}
