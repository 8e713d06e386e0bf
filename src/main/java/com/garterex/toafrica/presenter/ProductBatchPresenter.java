/*
 * Starts one of three batch product actions (re-listing, delisting or deleting) by storing that
 * action's code in requestMode and then starting the base class's task run. doInBackground returns
 * null and updateView takes no action, whatever the mode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductBatchModel;
import com.garterex.toafrica.view.IProductBatchView;

public class ProductBatchPresenter extends BaseFragmentPresenter<IProductBatchView,ProductBatchModel,String>  {
    //重新上架
    public static final int REQUEST_MODE_REPOST = 123;
    //下架
    public static final int REQUEST_MODE_UNREPOST = 456;
    //删除
    public static final int REQUEST_MODE_DELETE = 789;
    public ProductBatchPresenter(IFragmentView iView,LayoutInflater layoutInflater){
        super(iView,layoutInflater);
        this.model=new ProductBatchModel(this,this);
    }
    //重新上架
    public void repostProduct(){
        // requestMode is written before the run starts so the run sees this action's code.
        this.requestMode=REQUEST_MODE_REPOST;
        super.exeuteMultiTasks();
    }
    //下架
    public void unpostedProduct(){
        this.requestMode=REQUEST_MODE_UNREPOST;
        super.exeuteMultiTasks();
    }
    //删除
    public void deleteProduct(){
        this.requestMode=REQUEST_MODE_DELETE;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }
}
