/*
 * Published-quote list contract for fragments. Results arrive as a parsed page, a delete
 * BaseResultBean and a cancel BaseResultBean. A separate callback refreshes the cancel fragment.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public interface IBuyQuotePublishedListView extends IFragmentView {
    void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean resultBean);

    void updateQuoteDeleteResult(BaseResultBean resultBean);

    void updateQuoteCancelResult(BaseResultBean resultBean);

    void refreshCancelFragment();
}
