/*
 * Submits a new brand as a form upload. releaseBrand puts the brand fields under "brand" and
 * uploads them with the given files to /brand/add, returning the raw reply. parseReleaseData reads
 * that reply as a BaseResultBean, or returns null if parsing throws.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

import java.util.Map;

public class BrandReleaseModel extends BaseModel {


    public BrandReleaseModel(INetWorkExcetpionHandler netExceptionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netExceptionHandler, parseExceptionHandler);
    }

    /**
     * form 表单提交
     */
    public String releaseBrand(Map<String, Object> item_string, Map<String, Object> fileParams) {

        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/brand/add");
        // The field map is added as a single "brand" entry before uploadFileForm sends it together
        // with fileParams.
        conn.addPostData("brand", item_string);

        return conn.uploadFileForm(fileParams);
    }

    public BaseResultBean parseReleaseData(String resultData) {
        BaseResultBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
