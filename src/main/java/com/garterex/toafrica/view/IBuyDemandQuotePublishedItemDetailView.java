/*
 * Quote-detail contract. The detail arrives either as raw JSON text or as a parsed bean. Delete
 * and cancel each report back through their own BaseResultBean callback.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuotePublishedItemDetailView extends IView {
    void updateQuoteItemDetailJsonResult(String resultJsonData);

    void updateQuoteItemDetail(BuyDemandQuoteBuyerDataBean itemDataBean);

    void updateQuoteDeleteResult(BaseResultBean deleteResult);

    void updateQuoteCancelResult(BaseResultBean cancelResult);
}
