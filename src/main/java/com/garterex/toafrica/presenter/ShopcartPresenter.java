/*
 * Loads, edits and deletes shopping-cart items. Each public method stores its arguments in fields
 * and sets a request mode: -1 for loading a page, 1001 for a quantity edit and 1002 for deletion.
 * It then starts the base class's task. doInBackground calls the model request for that mode using
 * the stored fields. updateView parses the response with the matching model method and passes the
 * bean to the matching view callback. Loading and deletion run through exeuteMultiTasks, while
 * quantity edits use the no-dialog variant.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ShopcartModel;
import com.garterex.toafrica.model.bean.ParseMultiShopcartBean;
import com.garterex.toafrica.view.IShopcartView;

public class ShopcartPresenter extends BasePresenter<IShopcartView,ShopcartModel,String> {
    private String userId;
    private String countryCode;
    private int pageNo;
    private int pageSize;
    private int id;
    private int goodsQuantity;
    private String ids;
    private final static int REQUEST_MODE_EDIT_GOODSQUANTITY=1001;
    private final static int REQUEST_MODE_DEL_GOODS=1002;

    public ShopcartPresenter(IShopcartView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        this.model=new ShopcartModel(this,this);
    }

    @Override
    protected String doInBackground() {
        switch (requestMode){
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                return model.editGoodsQuantity(id,goodsQuantity);
            case REQUEST_MODE_DEL_GOODS:
                return model.deleteShopcartGoods(ids);
            // Mode -1 is the page load set by obtainData. reset() from the base class runs after
            // the model call has returned and before the result is handed back.
            case -1:
                String resultData = model.getResultData(userId, countryCode, pageNo, pageSize);
                reset();
                return resultData;
            // Any other mode sends no request and returns null. updateView has no branch for such
            // a mode, so nothing reaches the view.
            default:
                return null;
        }
    }

    @Override
    protected void updateView(String obj) {
        switch (requestMode){
            case REQUEST_MODE_EDIT_GOODSQUANTITY:
                // The cast assumes parseEditGoodsQuantityData returns a BaseResultBean. Any other
                // type would throw ClassCastException here.
                BaseResultBean singleBean= (BaseResultBean) model.parseEditGoodsQuantityData(obj);
                view.editGoodsQuantityResult(singleBean);
                break;
            case REQUEST_MODE_DEL_GOODS:
                BaseResultBean baseResultBean= (BaseResultBean) model.parseDeleteShopcartGoodsData(obj);
                view.editDeleteShopcartGoodsResult(baseResultBean);
                break;
            case -1:
                ParseMultiShopcartBean multiBean= (ParseMultiShopcartBean) model.parseResultData(obj);
                view.shopcartResult(multiBean);
                break;
        }
    }

    /**
     * For example, obtainData("u1", "XX", 1, 20) sets mode -1 and stores the four values, which
     * doInBackground passes unchanged to getResultData.
     */
    public void obtainData(String userId, String countryCode, int pageNo, int pageSize) {
        this.requestMode=-1;
        this.userId=userId;
        this.countryCode=countryCode;
        this.pageNo=pageNo;
        this.pageSize=pageSize;
        super.exeuteMultiTasks();
    }

    public void editGoodsQuantity(int id, int goodsQuantity) {
        this.requestMode=REQUEST_MODE_EDIT_GOODSQUANTITY;
        this.id=id;
        this.goodsQuantity=goodsQuantity;
        super.exeuteMultiTasksNoDiaLog();
    }

    /**
     * ids is a single string passed unchanged to the model. Its format is decided by the caller
     * and the model.
     */
    public void deleteShopcartGoods(String ids){
        this.requestMode=REQUEST_MODE_DEL_GOODS;
        this.ids=ids;
        super.exeuteMultiTasks();
    }
}
