/*
 * One callback delivering an int status together with the parsed quote data.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public interface IBaseBuyDemandQuoteReceivedListPageView extends IFragmentView {
    void updateQuoteReceivedView(int status, ParseMultiBuyDemandQuoteBuyerDataBean data);
}
