/*
 * Builds the seller screen's grid. setGridAdapter wraps the model's grid data in a
 * BuyLifeAssistantGridAdapter and passes it to the view, while both background-task hooks are left
 * empty.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyLifeAssistantGridAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SellerModel;
import com.garterex.toafrica.view.ISellerView;

public class SellerPresenter extends BaseFragmentPresenter<ISellerView,SellerModel,String> {
    public SellerPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model=new SellerModel(this,this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String obj) {

    }

    /**
     * Runs directly on the calling thread and starts no background task, so the model's grid data
     * must be ready when this is called.
     */
    @Override
    public void setGridAdapter() {
        BuyLifeAssistantGridAdapter adapter = new BuyLifeAssistantGridAdapter(layoutInflater,model.getGridAdapterData());
        view.setGridAdapter(adapter);
    }
}
