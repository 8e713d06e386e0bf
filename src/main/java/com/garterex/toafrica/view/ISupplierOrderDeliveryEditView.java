/*
 * Declares what a delivery-editing fragment view handles: trade-term load failure and selection,
 * popups built from string or object lists, shipping-date choices, save and back.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.util.List;

public interface ISupplierOrderDeliveryEditView extends IFragmentView{

	void onFailToGetTradeTermList(String requestType, Exception e);

	void onSelectTradeTerm();

	void initPopupWindow(List<String> data);

	void initPopupWindow2(List<Object> data);

	void onSelectExpectedShippingDate();

	void onSelectExpectedDayAfterPayment(String selectDay);

	void onSave();

	void onBack();

}
