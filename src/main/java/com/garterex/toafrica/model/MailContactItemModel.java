/*
 * Loads one mail-contact message and the count of unread messages. getMailContactItemData posts a
 * view request and returns the raw reply. parseResultData splits that reply into its data and
 * urlPrefix fields, pushes the prefix to the presenter given at construction, and maps the data
 * onto MailContactBoxListItemBean. getUnreadMailNum and parseUnreanMailNum form a second
 * request/parse pair that uses org.json instead of fastjson.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactItemDetailPresenter;

import org.json.JSONException;

public class MailContactItemModel extends BaseFragmentModel<Object> {

    private static final String TAG = MailContactItemModel.class.getSimpleName();

    /**
     * Receives the attachment URL prefix as a side effect of parsing. It is set once in the
     * constructor and must be non-null before parseResultData runs.
     */
    private MailContactItemDetailPresenter presenter;

    public MailContactItemModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler, MailContactItemDetailPresenter presenter) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
        this.presenter = presenter;
    }

    @Override
    public Object parseResultData(String result) {
        MailContactBoxListItemBean mailContactBoxListItemBean = null;

        JSONObject obj = JSON.parseObject(result);
        String data = obj.getString("data");
        String urlPrefix = obj.getString("urlPrefix");
        // The prefix is handed over before the bean is parsed, so the presenter gets it even when
        // bean parsing then fails and null is returned.
        presenter.setAttachmentFileUrlPrefix(urlPrefix);

        try {
            // Only the nested "data" string is mapped to the bean; urlPrefix was already consumed
            // above.
            mailContactBoxListItemBean = FastJsonUtils.getSingleBean(data, MailContactBoxListItemBean.class);
            android.util.Log.d(TAG, mailContactBoxListItemBean.toString());
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.d(TAG, String.valueOf(e.getMessage()));
        }

        return mailContactBoxListItemBean;
    }


    /**
     * Loads a single message; mailBoxType 0 views it as "receive" (inbox),
     * 1 as "send" (outbox).
     * @param messageId
     * @return
     */
    public String getMailContactItemData(long messageId, int mailBoxType) {

        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/message/view";
        conn.setMethod(method);

        // A mailBoxType other than 0 or 1 sends no viewType at all; only messageId goes out.
        if (mailBoxType == 0) {  // 收件箱类型 inbox
            conn.putBody("viewType", "receive");
        }else if(mailBoxType == 1) { // 发件箱类型 outbox
            conn.putBody("viewType", "send");
        }
        conn.putBody("messageId", messageId);

        String contactItemDetailData = conn.doPost();
        android.util.Log.d(TAG, "mail contact inbox view result : " + contactItemDetailData);
        return contactItemDetailData;
    }


    public String getUnreadMailNum(long id) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/message/getUnReadNum";
        conn.setMethod(method);
        // The user id is sent as toUserId, so the count is of messages addressed to that user.
        conn.putBody("toUserId", id);
        return conn.doPost();
    }

    /**
     * Returns the unread count only for an exact "Success." message with code 1. Any mismatch or
     * any missing key returns 0.
     */
    public int parseUnreanMailNum(String result) {
        int unReadNum = 0;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            String message = jsonObject.getString("message");
            // UnReadNum is read before code is checked. A reply lacking this key throws
            // JSONException, which is caught, and 0 is returned.
            unReadNum = jsonObject.getInt("UnReadNum");
            int code = jsonObject.getInt("code");
            if ("Success.".equals(message) && code == 1) {
                return unReadNum;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
