/*
 * Fetches one page of a supplier's products and parses the reply into a ParseMultiProductMGTBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;

public class ProductMGTModel extends BaseFragmentModel<Object> {

    public ProductMGTModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netWorkExcetpionHandler, parseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        // Any parse exception is printed, and null is returned instead of a bean.
        ParseMultiProductMGTBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(result,ParseMultiProductMGTBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String obtainData(String orderStatus,long supplierUserId,int page,int pageSize){
        // conn is reset first so earlier body fields are not resent. The order status goes out
        // under the key view and the page number under pageNo.
        conn.reset();
        conn.setFullURL("https://api.mall.example/mall-api");
        conn.setMethod("/goods/myProduct");
        conn.putBody("view", orderStatus);
        conn.putBody("supplierUserId", supplierUserId);
        conn.putBody("pageNo", page);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

}
