/*
 * Maps a whole response body onto one ParseSingleBuyDemandQuoteBuyerDataBean with FastJsonUtils
 * and logs the result at debug level before returning it.
 */
package com.garterex.toafrica.parser;

import android.util.Log;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandQuoteBuyerDataBean;

/**
 * 解析接口返回的单个结果
 */
public class BuyQuoteDetailParser extends SingleResultParser<ParseSingleBuyDemandQuoteBuyerDataBean> {
    private static final String TAG = BuyQuoteDetailParser.class.getSimpleName();

    @Override
    public ParseSingleBuyDemandQuoteBuyerDataBean parseResult(String response) throws Exception {
        ParseSingleBuyDemandQuoteBuyerDataBean bean = FastJsonUtils
                .getSingleBean(response, ParseSingleBuyDemandQuoteBuyerDataBean.class);
        // The parsed bean's own toString decides what this debug line shows.
        Log.d(TAG, bean.toString());
        return bean;
    }
}
