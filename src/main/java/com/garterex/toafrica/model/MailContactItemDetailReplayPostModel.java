/*
 * Sends a reply to a mail-contact message as a form upload and checks the server's reply envelope.
 * postReply builds the body from the message being answered plus attached image paths, and it
 * returns the raw upload response. getPostResult then reads the message and code fields of that
 * response to decide success. parseResultData is not used for this flow and always returns null.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailContactItemDetailReplayPostModel extends BaseFragmentModel<Object> {

    private static final String TAG = MailContactItemDetailReplayPostModel.class.getSimpleName();

    @Override
    public Object parseResultData(String result) {
        return null;
    }


    /**
     * Synchronous: uploadFileForm blocks and its returned string is logged and handed back for
     * getPostResult to judge.
     */
    public String postReply(MailContactReplayPostBean mailContactReplayPostBean) {
        MailContactBoxListItemBean mailContactItemDetailBean = mailContactReplayPostBean.getItemBean();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/message/sendMessage";
        conn.setMethod(method);
        // Sender and recipient are swapped from the original message, so the reply goes from its
        // former recipient back to its former sender. Subject, parentId, inquiryCode and content
        // are copied over unchanged.
        conn.putBody("fromUserId", mailContactItemDetailBean.getToUserId());
        conn.putBody("fromUserName", mailContactItemDetailBean.getToUserName());
        conn.putBody("toUserId", mailContactItemDetailBean.getFromUserId());
        conn.putBody("toUserName", mailContactItemDetailBean.getFromUserName());
        conn.putBody("subject", mailContactItemDetailBean.getSubject());
        conn.putBody("parentId", mailContactItemDetailBean.getParentId());
        conn.putBody("inquiryCode", mailContactItemDetailBean.getInquiryCode());
        conn.putBody("content", mailContactItemDetailBean.getContent());

        List<String> attachments = new ArrayList<String>();
        List<ImageBean> imagesData = mailContactReplayPostBean.getImagesData();
        for (int i = 0; i < mailContactReplayPostBean.getImagesData().size() - 1 ; i++) {
            attachments.add(imagesData.get(i).getImagePath());
        }

        // All attachment paths travel as one list under the single key "attachments", alongside
        // the text fields already put on conn.
        Map<String, Object> fileMap = new HashMap<String, Object>();
        fileMap.put("attachments", attachments);
        String post = conn.uploadFileForm(fileMap);

        android.util.Log.d(TAG, "mail contact reply post result : " + post);
        return post;
    }


    /**
     * Turns the upload response into a boolean by reading the top-level message and code fields.
     */
    public boolean getPostResult(String result) {
        JSONObject obj = JSON.parseObject(result);
        // Unparseable or empty input makes JSON.parseObject yield null, and that is reported as
        // failure rather than dereferenced.
        if (obj == null) {
            return false;
        }
        String responseResult = obj.getString("message");
        int code = obj.getInteger("code");
        android.util.Log.d(TAG, "resutl data : " + result + " , message : " + responseResult + " , code : " + code);
        // Both must match: an exact "Success." message (including the period) and code 1. A code
        // of 1 with any other message counts as failure.
        if ("Success.".equals(responseResult) && code == 1) {
            return true;
        }
        return false;
    }

}
