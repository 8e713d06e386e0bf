/*
 * Sends a paged POST for a given toUserId, and the caller supplies both the URL and the method
 * path. Nothing is returned; the reply reaches the caller only through the supplied
 * RequestCallback.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class AmanboAssistantModel extends BaseModel {

    public AmanboAssistantModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler){
        super(netExceptionHandler, parseExceptionHandler);
    }


    public void postData(String toUserId, int pageNo, int pageSize, RequestCallback<?> requestCallback, String postUrl, String sendMethod){
        // Reset runs first so this request does not inherit the URL, method or body of an earlier
        // one on httpCore.
        httpCore.reset();

        httpCore.setFullUrl(postUrl);
        httpCore.setMethod(sendMethod);
        httpCore.putBody("toUserId",toUserId);
        httpCore.putBody("pageNo",pageNo);
        httpCore.putBody("pageSize",pageSize);
        httpCore.doPost(requestCallback);

    }

}
