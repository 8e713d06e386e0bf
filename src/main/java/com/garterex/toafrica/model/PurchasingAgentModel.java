/*
 * Sends a purchasing-agent request by copying the fields of a PurchasingAgentPostBean into the
 * httpCore body. The image paths are gathered into a file list and posted as a multipart request.
 * The result reaches the caller only through the RequestCallback. parseResultData takes no part in
 * this and returns null.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PurchasingAgentPostBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchasingAgentModel extends BaseFragmentModel<Object> {

    public void postData(PurchasingAgentPostBean bean, RequestCallback<?> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/mall-api");
        httpCore.setMethod("/hotboom/push");
        httpCore.putBody("userId", bean.getUserId());
        httpCore.putBody("goodName", bean.getGoodName());
        httpCore.putBody("url", bean.getUrl());
        httpCore.putBody("remark", bean.getRemark());
        httpCore.putBody("price", bean.getPrice());
        httpCore.putBody("goodNum", bean.getGoodNum());

        List<String> list = new ArrayList<>();
        // Entries with a null or empty path are skipped, so three images with one blank path
        // upload two files.
        for (ImageBean bean1 : bean.getImageList()) {
            if (!TextUtils.isEmpty(bean1.getImagePath())) {
                list.add(bean1.getImagePath());
            }
        }
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("imageList", list);

        httpCore.doPostWithFiles(callback, fileParams, true);
    }

    @Override
    public Object parseResultData(String json) {
        // Always returns null; the reply is handled by the callback passed to postData.
        return null;
    }
}
