/*
 * Loads a supplier's category list. obtainData stores six request parameters in fields and starts
 * the base class's multi-task run. doInBackground passes those fields to the model's
 * getResultData. updateView turns the response into a list of SupplierCategoryBeen and hands it to
 * the view. There is no request mode, so every run takes the same path.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.SupplierCategoryModel;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.view.ISupplierCategoryView;

import java.util.ArrayList;

public class SupplierCategoryPresenter extends BasePresenter<ISupplierCategoryView,SupplierCategoryModel,String> {
    private String requestKey;
    private int pageNo;
    private int pageSize;
    private String tag;
    private long supplierId;
    private String target;

    public SupplierCategoryPresenter(ISupplierCategoryView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model=new SupplierCategoryModel(this,this);
    }

    @Override
    protected String doInBackground() {
        return model.getResultData(requestKey,pageNo,pageSize,tag,supplierId,target);
    }

    @Override
    protected void updateView(String obj) {
        ArrayList<SupplierCategoryBeen> dataList=model.getCategoryData(obj);
        view.categoryListResult(dataList);
    }

    /**
     * All six fields must be written before exeuteMultiTasks, since doInBackground reads them. A
     * later call overwrites them, and its values are then used for the next request.
     */
    public void obtainData(String key,int pageNo,int pageSize,String tag,long supplierId,String target) {
        this.requestKey=key;
        this.pageNo=pageNo;
        this.pageSize=pageSize;
        this.tag=tag;
        this.supplierId=supplierId;
        this.target=target;
        super.exeuteMultiTasks();
    }
}
