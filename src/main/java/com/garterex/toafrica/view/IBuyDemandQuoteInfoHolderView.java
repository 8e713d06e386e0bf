/*
 * Quote-form holder contract. It fills buyer and quote fields from beans and builds a popup from
 * four string lists: order units, ship terms, currency and payment. It shows the popup at an
 * offset from a parent view and gathers post data in new or edit mode.
 */
package com.garterex.toafrica.view;

import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public interface IBuyDemandQuoteInfoHolderView extends IView {
    void initBuyerInfo(BuyDemandDetailBean b);

    void initBuyInfo(BuyDemandQuoteBuyerDataBean quoteBuyerBean);

    void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean quoteBuyerBean);

    void initUnitSelectDialog();

    void initPopupWindow(List<String> minOrderUnits, List<String> shipTermsType, List<String> currencyUnit, List<String> paymentType);

    void showPopupwindow(PopupWindow popupWindow, View parentView, int xoff, int yoff);

    boolean getQuotePostData(boolean isEditingQuote);
}
