/*
 * Fetches one page of the user's products and passes the parsed page to the view. obtainData only
 * sets requestMode to -1 and starts the task. doInBackground then reads the type, user id, page
 * number and page size from the view, so the view must hold the wanted values before obtainData is
 * called.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductMGTModel;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.view.IProductMGTView;

public class ProductMGTPresenter extends BaseFragmentPresenter<IProductMGTView, ProductMGTModel,String> {

    public static final String TYPE_UNPOSTED="noPass";
    public static final String TYPE_SALE="onSale";
    public ProductMGTPresenter(IFragmentView iView, LayoutInflater layoutInflater) {
        super(iView, layoutInflater);
        this.model=new ProductMGTModel(this,this);
    }

    public void obtainData(){
        this.requestMode=-1;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        switch (this.requestMode){
            case -1:
                return (model).obtainData(view.getType(),view.getUserID(),view.getPageNo(),view.getPageSize());
            default:
                break;
        }
        return null;
    }

    @Override
    protected void updateView(String s) {
        switch (this.requestMode){
            case -1:
                // The cast assumes parseResultData returns this bean type for the -1 mode.
                ParseMultiProductMGTBean multiProductMGTBean=(ParseMultiProductMGTBean)(model).parseResultData(s);
                this.view.obtainResult(multiProductMGTBean);
                break;
            default:
                break;
        }
    }
}
