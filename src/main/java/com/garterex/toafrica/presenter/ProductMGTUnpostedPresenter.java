/*
 * Pairs an IProductMGTUnpostedView with a ProductMGTUnpostedModel, which receives this presenter
 * in both constructor arguments; doInBackground returns null and updateView does nothing, whatever
 * requestMode holds.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductMGTUnpostedModel;
import com.garterex.toafrica.view.IProductMGTUnpostedView;

public class ProductMGTUnpostedPresenter extends BaseFragmentPresenter<IProductMGTUnpostedView, ProductMGTUnpostedModel,String> {
    public ProductMGTUnpostedPresenter(IFragmentView iView, LayoutInflater layoutInflater) {
        super(iView, layoutInflater);
        this.model=new ProductMGTUnpostedModel(this,this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
