/*
 * One callback delivering the detail bean of a received quote.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuoteReceivedItemDetailView extends IView {
    void updateBuyQuoteDetailView(BuyDemandQuoteBuyerDataBean dataBean);
}
