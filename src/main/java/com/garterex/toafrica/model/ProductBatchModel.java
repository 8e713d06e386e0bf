/*
 * Model for batches of products. Its only network call, repostProductData, posts the shared
 * connection after resetting it; the other operations and parseResultData return null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

public class ProductBatchModel  extends BaseFragmentModel<Object> {

    public ProductBatchModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler parseExceptionHandler) {
        super(netWorkExcetpionHandler, parseExceptionHandler);
    }

    @Override
    public Object parseResultData(String result) {
        return null;
    }

    public String unpostedProductData() {
        return null;
    }

    public String repostProductData() {
        // The reset clears earlier request settings, and no URL, method or body is set here before
        // posting.
        conn.reset();
        return conn.doPost();
    }

    public String deleteProductData() {
        return null;
    }
}
