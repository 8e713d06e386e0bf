/*
 * Loads one quote's detail by id from the mall API and parses the "data" member of the reply into
 * a BuyDemandQuoteBuyerDataBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import org.json.JSONObject;

public class BuyDemandQuoteReceivedItemDetailModel extends BaseModel {


    public BuyDemandQuoteReceivedItemDetailModel(INetWorkExcetpionHandler iNetWorkExcetpionHandler, IJsonParseExceptionHandler logger) {
        super(iNetWorkExcetpionHandler, logger);
    }

    public String getQuoteDetailData(long quoteId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        // The id is appended to the path, so id 7 gives "/quote/view/7"; nothing is sent in the
        // body.
        conn.setMethod("/quote/view/" + quoteId);

        return conn.doPost();
    }

    /**
     * The reply is read with org.json only to pull out the "data" member as text, which
     * FastJsonUtils then maps to the bean. A reply without "data", invalid JSON or a mapping
     * failure all yield null.
     */
    public Object parseQuoteDetailData(String result) {
        BuyDemandQuoteBuyerDataBean buyDemandQuoteDataBean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("data")) {
                String data = jsonObject.getString("data");
                buyDemandQuoteDataBean = FastJsonUtils.getSingleBean(data, BuyDemandQuoteBuyerDataBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyDemandQuoteDataBean;
    }
}
