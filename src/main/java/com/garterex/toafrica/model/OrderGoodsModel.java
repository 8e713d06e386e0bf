/*
 * Fetches a page of the buyer's orders from /order/buyerList, with an optional time filter. It
 * parses the response into a ParseMultiOrderGoodsBean. obtainData builds the request on the
 * inherited conn, and parseResultData reads the text it returns.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

public class OrderGoodsModel extends BaseFragmentModel<Object> {

    /**
     * The two constants are the timeStamp values that obtainData understands. Each adds its own
     * flag field to the request body.
     */
    public final static int TIME_STAMP_WITHIN = 1;
    public final static int TIME_STAMP_AGA = 2;
    public OrderGoodsModel(INetWorkExcetpionHandler networkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(networkExcetpionHandler, parseExceptionHandler);
    }

    public String obtainData(String uid, int isDelete, int page, int pageSize, int timeStamp) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");

        conn.putBody("userId", uid);
        conn.putBody("isDelete", isDelete);
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", pageSize);

        // TIME_STAMP_WITHIN adds oneMonth = "1" and TIME_STAMP_AGA adds monthAgo = "1". Any other
        // value, such as 0, falls through the switch and sends neither flag, so no time filter is
        // applied.
        switch (timeStamp){
            case TIME_STAMP_WITHIN:
                conn.putBody("oneMonth", "1");
                break;
            case TIME_STAMP_AGA:
                conn.putBody("monthAgo", "1");
                break;
        }

        return conn.doPost();
    }

    /**
     * Returns null if parsing throws, since the exception is only printed.
     */
    @Override
    public Object parseResultData(String result) {
        ParseMultiOrderGoodsBean parseMultiOrderGoodsBean = null;
        try {
            parseMultiOrderGoodsBean = FastJsonUtils.getSingleBean(result, ParseMultiOrderGoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseMultiOrderGoodsBean;
    }

}
