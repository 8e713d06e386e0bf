/*
 * Parses quotation sub-screen responses into the demand detail wrapper bean, logging any failure
 * and returning null.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public class DemandDetailSubQuotationModel extends BaseFragmentModel<Object> {
    /**
     * With this literal, log output from this class appears under the DemandDetailSubDetailModel
     * tag.
     */
    private static final String TAG = "DemandDetailSubDetailModel";

    public DemandDetailSubQuotationModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Maps the whole response to the wrapper, not its data member, and returns null when mapping
     * throws.
     */
    @Override
    public Object parseResultData(String result) {
        ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean = null;

        try {
            parseSingleBuyDemandDetailBean = FastJsonUtils.getSingleBean(result, ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();

            Log.d(TAG, "===> parseResultData execption : " + e.getMessage());
        }

        return parseSingleBuyDemandDetailBean;
    }
}
