/*
 * Supports the supplier's product-publishing screen through two transports. getOrderUnitData posts
 * on conn and blocks until it has built the list of quantity unit names. releaseProduct builds a
 * multipart upload on httpCore and reports the outcome through a RequestCallback with progress.
 * The parseResultData override is not used for either path and returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.QuantityUnitBean;
import com.garterex.toafrica.model.bean.QuantityUnitResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Descriprion: 供应商版块model层
 */
public class PublishProductSupplierModel extends BaseFragmentModel {

    private static final String TAG = PublishProductSupplierModel.class.getSimpleName();

    public PublishProductSupplierModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String json) {
        // Always returns null, because neither request in this class is parsed through this hook.
        return null;
    }


    /**
     * Collects the English unit name of each QuantityUnitBean in server order. Any exception, such
     * as a parse failure or a missing data list, is caught and printed. The method then returns
     * whatever was collected so far, possibly an empty list.
     */
    public List<String> getOrderUnitData() {
        List<String> quantityUnits = new ArrayList<>();
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/buy/getQuantityUnits");
        String json = conn.doPost();
        try {
            QuantityUnitResultBean quantityUnitBean = FastJsonUtils.getSingleBean(json, QuantityUnitResultBean.class);
            List<QuantityUnitBean> dataList = quantityUnitBean.getDataList();
            for (QuantityUnitBean bean : dataList) {
                quantityUnits.add(bean.getUnitNameEn());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quantityUnits;
    }


    /**
     * Needs at least two entries in imageList: with one entry the array length is -1 and the array
     * allocation throws NegativeArraySizeException. The return value is always null; the server
     * reply arrives only through callback.
     */
    public String releaseProduct(Map<String, Object> goods, Map[] items, Map[] wholesalePriceList, List<ImageBean> imageList, RequestCallback<?> callback) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.mall.example/mall-api");
        httpCore.setMethod("/goods/add");
        httpCore.putBody("goods", goods);
        httpCore.putBody("items", items);
        httpCore.putBody("wholesalePriceList", wholesalePriceList);
        // first image is the cover, the last entry is not uploaded
        String[] skuImageArr = new String[imageList.size() - 2];
        Map<String,Object> fileParams = new HashMap<>();
        // Worked example with 4 images: index 0 becomes coverImage, indices 1 and 2 fill
        // skuImageArr[0] and skuImageArr[1], and index 3 falls outside the loop.
        for (int i = 0; i < imageList.size() - 1; i++) {
            if (i == 0) {
                fileParams.put("coverImage", imageList.get(i).getImagePath());
            } else  {
                skuImageArr[i - 1] = imageList.get(i).getImagePath();
            }
        }
        // When imageList has exactly two entries, this is an empty array and only the cover is
        // sent.
        fileParams.put("skuImageList", skuImageArr);

        httpCore.doProgressPostWithFilesPublishProduct(callback, fileParams);
        return null;
    }
}
