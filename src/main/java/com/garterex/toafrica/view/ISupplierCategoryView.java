/*
 * IView contract receiving an ArrayList of SupplierCategoryBeen; ISupplierProductListView declares
 * the same callback signature.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public interface ISupplierCategoryView extends IView {
    void categoryListResult(ArrayList<SupplierCategoryBeen> beans);
}
