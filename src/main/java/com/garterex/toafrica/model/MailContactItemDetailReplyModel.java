/*
 * Sends a reply to a mail-contact message in two ways. postReplyData posts through httpCore with a
 * progress callback and returns nothing, so the outcome arrives only through the callback. The
 * deprecated postReply does the same through conn synchronously, and the deprecated getPostResult
 * judges that string. Both build the same body: sender and recipient swapped from the original
 * message, its subject, parentId, inquiryCode and content, and a list of image paths under
 * "attachments".
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailContactItemDetailReplyModel extends BaseFragmentModel<Object> {

    private static final String TAG = MailContactItemDetailReplyModel.class.getSimpleName();


    public MailContactItemDetailReplyModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }


    /**
     * Nothing is returned; completion, progress and errors reach the caller only through the
     * callback passed to doProgressPostWithFiles.
     */
    public void postReplyData(MailContactReplayPostBean mailContactReplayPostBean, RequestCallback<?> callback) {
        MailContactBoxListItemBean mailContactItemDetailBean = mailContactReplayPostBean.getItemBean();
        String fullUrl = "https://api.shop.example/mall-api";
        httpCore.setFullUrl(fullUrl);
        String method = "/message/sendMessage";
        httpCore.setMethod(method);

        // Swapping the from and to fields addresses the reply back to whoever sent the original
        // message.
        httpCore.putBody("fromUserId", mailContactItemDetailBean.getToUserId());
        httpCore.putBody("fromUserName", mailContactItemDetailBean.getToUserName());
        httpCore.putBody("toUserId", mailContactItemDetailBean.getFromUserId());
        httpCore.putBody("toUserName", mailContactItemDetailBean.getFromUserName());
        httpCore.putBody("subject", mailContactItemDetailBean.getSubject());
        httpCore.putBody("parentId", mailContactItemDetailBean.getParentId());
        httpCore.putBody("inquiryCode", mailContactItemDetailBean.getInquiryCode());
        httpCore.putBody("content", mailContactItemDetailBean.getContent());

        List<String> attachments = new ArrayList<String>();
        List<ImageBean> imagesData = mailContactReplayPostBean.getImagesData();
        for (int i = 0; i < mailContactReplayPostBean.getImagesData().size() - 1 ; i++) {
            attachments.add(imagesData.get(i).getImagePath());
        }

        Map<String, Object> fileMap = new HashMap<String, Object>();
        fileMap.put("attachments", attachments);

        // The string "attachments" is passed both as the map key and as the third argument, so the
        // two must stay identical if either is renamed.
        httpCore.doProgressPostWithFiles(callback, fileMap ,"attachments");
    }




    @Deprecated
    public String postReply(MailContactReplayPostBean mailContactReplayPostBean) {
        MailContactBoxListItemBean mailContactItemDetailBean = mailContactReplayPostBean.getItemBean();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/message/sendMessage";
        conn.setMethod(method);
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

        Map<String, Object> fileMap = new HashMap<String, Object>();
        fileMap.put("attachments", attachments);
        String post = conn.uploadFileForm(fileMap);

        android.util.Log.d(TAG, "mail contact reply post result : " + post);
        return post;
    }

    @Deprecated
    public boolean getPostResult(String result) {
        JSONObject obj = JSON.parseObject(result);
        String responseResult = obj.getString("message");
        int code = obj.getInteger("code");
        android.util.Log.d(TAG, "resutl data : " + result + " , message : " + responseResult + " , code : " + code);
        if ("Success.".equals(responseResult) && code == 1) {
            return true;
        }
        return false;
    }

}
