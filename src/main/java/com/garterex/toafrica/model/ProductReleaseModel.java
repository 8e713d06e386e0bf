/*
 * Builds the product-listing requests for the mall API and turns their JSON replies into beans.
 * Each request method calls conn.reset() on the connection inherited from BaseModel, sets the base
 * URL, path and body, and returns the raw response string. A matching parse method then converts
 * that string with FastJsonUtils. Callers pair them, for example obtainBrandWithCategory with
 * parseBrandData. The class also supplies local, non-network data for the photo picker.
 */
package com.garterex.toafrica.model;

import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseAttrBean;
import com.garterex.toafrica.model.bean.ParseMultiBrandBean;
import com.garterex.toafrica.model.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductReleaseModel extends BaseModel {


    /**
     * <p>
     * INetWorkExcetpionHandler netWorkExcetpionHandler
     * <p> IJsonParseExceptionHandler jsonParseExceptionHandler
     */
    public ProductReleaseModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                               IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public List<PhotoBean> parseResultData(String paramString) {
        // The paramString argument is ignored: the result is always a new one-element list holding
        // a PhotoBean whose picture is the release_photo drawable.
        List<PhotoBean> photoBeans=new ArrayList<>();
        PhotoBean photoBean=new PhotoBean();
        photoBean.setPic(R.drawable.release_photo);
        photoBeans.add(photoBean);
        return photoBeans;
    }


    public List<LinearLayout> getListData(LinearLayout add_pictures){
        // The given layout itself is stored in the list, so later changes to it show through the
        // returned list.
        List<LinearLayout> list = new ArrayList<>();
        list.add(add_pictures);
        return list;
    }


    public String obtainBrandWithCategory(int categoryId) {
        // Every request method here resets conn before setting the URL, method and body, and keeps
        // that order.
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/brand/selectBrandByCategory");
        // The id goes into the body as an int here, while obtainBrandWithCategory below sends it
        // as text.
        conn.putBody("categoryId", categoryId);
        return conn.doPost();
    }

    public ParseMultiBrandBean parseBrandData(String json) {
        // Stays null when FastJsonUtils throws, so callers must null-check the result.
        ParseMultiBrandBean mBrandBean = null;
        try {
            mBrandBean = FastJsonUtils.getSingleBean(json, ParseMultiBrandBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBrandBean;
    }

    public String obtainAttrWithCategory(int categoryId) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/goods/goodsAttrConfig");
        // The id is turned into a string before it goes into the body, so 12 is sent as "12".
        conn.putBody("categoryId", categoryId + "");
        return conn.doPost();
    }

    public ParseAttrBean parseAttrData(String json) {
        ParseAttrBean mAttrBean = null;
        try {
            mAttrBean = FastJsonUtils.getSingleBean(json, ParseAttrBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAttrBean;
    }

    public String releaseProduct( Map<String, Object> goods,String[] attrList,String[] attrsName, Map[] items, Map[] wholesalePriceList,  Map<String,Object> fileMap) {
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/goods/add");
        // The goods map, attribute names, items and wholesale price rows are added as post data,
        // then sent together with the files in fileMap by uploadFileForm.
        conn.addPostData("goods", goods);
        conn.addPostData("attrsName", attrsName);
        conn.addPostData("items", items);
        conn.addPostData("wholesalePriceList", wholesalePriceList);

        return conn.uploadFileForm(fileMap);
    }

    public BaseResultBean parseReleaseData(String json) {
        // Stays null when FastJsonUtils throws, so callers must null-check the result.
        BaseResultBean mBaseResultBean = null;
        try {
            mBaseResultBean = FastJsonUtils.getSingleBean(json, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBaseResultBean;
    }
}
