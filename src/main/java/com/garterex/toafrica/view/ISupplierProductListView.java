/*
 * IView contract receiving a SearchGoodsListBeen of goods and an ArrayList of
 * SupplierCategoryBeen, the latter with the same signature as in ISupplierCategoryView.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public interface ISupplierProductListView extends IView {
    void goodsListResult(SearchGoodsListBeen bean);

    void categoryListResult(ArrayList<SupplierCategoryBeen> beans);
}
