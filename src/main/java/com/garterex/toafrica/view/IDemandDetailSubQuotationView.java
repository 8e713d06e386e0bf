/*
 * One callback that sets up the quotation sub-fragment from a parsed detail bean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public interface IDemandDetailSubQuotationView extends IFragmentView {
    void initSubQuotationFragmentView(ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean);
}
