/*
 * Parses responses for the demand detail sub-screen. The base parse hook maps a whole response to
 * the demand detail wrapper bean, and parseAttachmentListData maps a JSON array to file attachment
 * beans. Both log parse errors and swallow them instead of throwing.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.FileAttachmentBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DemandDetailSubDetailModel extends BaseFragmentModel<Object> {
    private static final String TAG = DemandDetailSubDetailModel.class.getSimpleName();

    public DemandDetailSubDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Returns the whole wrapper, not its data member. Returns null when mapping throws.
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

    /**
     * On an exception the empty starting list is returned. Otherwise the method returns whatever
     * getListBean produced.
     */
    public List<FileAttachmentBean> parseAttachmentListData(String result) {
        List<FileAttachmentBean> listBean = new ArrayList<>();

        try {
            listBean = FastJsonUtils.getListBean(result, FileAttachmentBean.class);
        } catch (Exception e) {
            Log.d(TAG, "===> parseResultData execption : " + e.getMessage());
            e.printStackTrace();
        }

        return listBean;
    }
}
