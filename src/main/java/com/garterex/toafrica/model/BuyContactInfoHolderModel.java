/*
 * Parses a buy-demand detail and fetches service-user and focus-message data. Each request has two
 * forms: a callback form on httpCore, and a deprecated blocking form on conn that returns the raw
 * text.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public class BuyContactInfoHolderModel extends BaseHolderModel {


    public BuyDemandDetailBean parseResultJsonData(String resultData) {
        // Unwraps the data field of the parsed wrapper; a parse failure gives a null wrapper, and
        // so a null result.
        ParseSingleBuyDemandDetailBean singleBean = null;
        try {
            singleBean = FastJsonUtils.getSingleBean(resultData, ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleBean == null ? null : singleBean.getData();
    }

    public void getSupportService(RequestCallback<?> requestCallback){
        // The body stays empty; only the URL and method path are set before the reply goes to
        // requestCallback.
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/message/getServiceUser");
        httpCore.doPost(requestCallback);
    }

    /**
     * Uses the same URL and method path as the callback overload, but blocks and returns the raw
     * reply text.
     */
    @Deprecated
    public String getSupportService() {
        conn.reset();
        conn.setFullURL( "https://api.shop.example/mall-api" );
        conn.setMethod( "/message/getServiceUser" );
        return conn.doPost();
    }

    public void getKnowItemsData(RequestCallback<?> requestCallback ){
        // 获取的是所需得到的重点list
        httpCore.reset();
        httpCore.setFullUrl("https://api.shop.example/mall-api");
        httpCore.setMethod("/message/getMessageFocus");
        httpCore.doPost(requestCallback);
    }

    @Deprecated
    public String getKnowItemsData(){
        // 获取的是所需得到的重点list

        conn.reset();
        conn.setFullURL( "https://api.shop.example/mall-api" );
        conn.setMethod( "/message/getMessageFocus" );
        return conn.doPost();
    }

}
