/*
 * Published-quote list contract: one callback delivers a parsed page of quotes, another the
 * BaseResultBean of a delete.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuotePublishedListView extends IView {
    void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean parseMultiBuyDemandQuoteBuyerDataBean);

    void updateQuoteDeleteResult(BaseResultBean baseResultBean);
}
