/*
 * Pairs an IProductMGTSaleView with a ProductMGTSaleModel, which receives this presenter in both
 * constructor arguments; doInBackground returns null and updateView does nothing, whatever
 * requestMode holds.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductMGTSaleModel;
import com.garterex.toafrica.view.IProductMGTSaleView;

public class ProductMGTSalePresenter extends BaseFragmentPresenter<IProductMGTSaleView, ProductMGTSaleModel,String> {
    public ProductMGTSalePresenter(IFragmentView iView, LayoutInflater layoutInflater) {
        super(iView, layoutInflater);
        this.model=new ProductMGTSaleModel(this,this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
