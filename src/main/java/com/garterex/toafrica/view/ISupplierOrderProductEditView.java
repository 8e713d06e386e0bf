/*
 * Fragment contract that also implements SupplierEditProductListAdapter.OnUpdateOptionListener;
 * updateEditData passes name, number, price and remark, all as Strings.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.adapter.SupplierEditProductListAdapter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface ISupplierOrderProductEditView extends IFragmentView, SupplierEditProductListAdapter.OnUpdateOptionListener {
    void initProductsEditInfo();

    void updateEditData(String productName, String productNum, String productPrice, String productRemark);

    void onSave();

    void onBack();
}
