/*
 * Builds a contact-buyer or apply-support message from a BuyDemandContactBuyerDataBean and posts
 * it with an attachments map of image paths. One variant sends it through httpCore and reports
 * back via a callback. The deprecated variant sends it through conn and returns the response
 * string. In both variants, type 4 selects the applySupport route with toUserIds, buyId and
 * quoteId; any other type selects contactBuyer with a single toUserId. parseResultData returns
 * null, so callers read the raw response themselves.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyContactModel extends BaseFragmentModel<Object> {
    /**
     * 发送数据
     */
    public void postData(BuyDemandContactBuyerDataBean mData, int type, RequestCallback<?> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");

//        根据type修改路由method
        if (type == 4) {
            httpCore.setMethod("/message/applySupport");
        } else {
            httpCore.setMethod("/message/contactBuyer");
        }

        httpCore.putBody("fromUserId", mData.getFromUserId());
        httpCore.putBody("fromUserName", mData.getFromUserName());

//        根据type修改多个差异body字段
        if (type == 4) {
            httpCore.putBody("toUserIds", mData.getToUserIds());
            // buyId and quoteId are turned into strings by concatenating an empty string before
            // they go into the body; toUserIds and the other fields go in as their getters return
            // them.
            httpCore.putBody("buyId", mData.getBuyId() + "");
            httpCore.putBody("quoteId", mData.getQuoteId() + "");
        } else {
            httpCore.putBody("toUserId", mData.getToUserId());
        }

        httpCore.putBody("toUserName", mData.getToUserName());
        httpCore.putBody("subject", mData.getSubject());
        httpCore.putBody("content", mData.getContent());
        httpCore.putBody("goodsJsonArray", mData.getGoodsJsonArray());
        httpCore.putBody("msgFocus", mData.getMsgFocus());

        List<String> list = new ArrayList<>();

        List<ImageBean> imagesData = mData.getImagesData();
//        imagesData 的最后一项不上传
        for (int i = 0; i < mData.getImagesData().size() - 1; i++) {
            list.add(imagesData.get(i).getImagePath());
        }

        Map<String, Object> map = new HashMap<>();
        map.put("attachments", list);

        // Nothing is returned here; the outcome reaches the caller only through callback.
        httpCore.doPostWithFiles(callback, map, false);
    }

    /**
     * Blocking twin of the callback variant, built on conn: it sends the same route and fields
     * chosen by type and returns whatever uploadFileForm gives back as the response string.
     */
    @Deprecated
    public String postData(BuyDemandContactBuyerDataBean mData, int type) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");

//        根据type修改路由method
        if (type == 4) {
            conn.setMethod("/message/applySupport");
        } else {
            conn.setMethod("/message/contactBuyer");
        }

        conn.putBody("fromUserId", mData.getFromUserId());
        conn.putBody("fromUserName", mData.getFromUserName());

//        根据type修改多个差异body字段
        if (type == 4) {
            conn.putBody("toUserIds", mData.getToUserIds());
            conn.putBody("buyId", mData.getBuyId()+"");
            conn.putBody("quoteId", mData.getQuoteId()+"");
        } else {
            conn.putBody("toUserId", mData.getToUserId());
        }

        conn.putBody("toUserName", mData.getToUserName());
        conn.putBody("subject", mData.getSubject());
        conn.putBody("content", mData.getContent());
        conn.putBody("goodsJsonArray", mData.getGoodsJsonArray());
        conn.putBody("msgFocus", mData.getMsgFocus());

        List<String> list = new ArrayList<>();

        List<ImageBean> imagesData = mData.getImagesData();
//        imagesData 的最后一项不上传
        for (int i = 0; i < mData.getImagesData().size() - 1; i++) {
            list.add(imagesData.get(i).getImagePath());
        }

        Map<String, Object> map = new HashMap<>();
        map.put("attachments", list);

        return conn.uploadFileForm(map);
    }

    @Override
    public Object parseResultData(String reversedResult) {
        return null;
    }
}
