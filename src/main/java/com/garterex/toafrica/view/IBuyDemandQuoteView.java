/*
 * Quote contract: edit setup starts from an int id and then a bean, and postQuoteData takes a flag
 * for edit mode.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

public interface IBuyDemandQuoteView extends IFragmentView {
    void initQuoteEditData(int id);

    void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean bean);

    boolean getQuotePostData();

    void postQuoteData(boolean editMode);
}
