/*
 * Fragment view that receives the list of price units for its popup.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.util.List;

public interface IPublishProductSupplierView extends IFragmentView{

	void initPopupWindow(List<String> priceUnits);

}
