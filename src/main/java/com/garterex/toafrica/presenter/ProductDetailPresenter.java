/*
 * Fetches a product's detail and sends add-to-cart and add-to-favorite requests, then hands the
 * parsed results to the view. Each public method copies its arguments into fields and sets
 * requestMode, using -1 for the detail fetch, before starting the task. doInBackground passes
 * those fields to the model call for that mode. updateView parses the returned string with the
 * matching model parser and calls the matching view method. The favorite request starts without a
 * progress dialog.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ProductDetailModel;
import com.garterex.toafrica.view.IProductDetailView;

import org.json.JSONObject;

public class ProductDetailPresenter extends BasePresenter<IProductDetailView,ProductDetailModel,String> {
    private int goodsID;
    private int screenWidth;
    private static final int REQUEST_MODE_ADD_SHOPCART=234;
    private static final int REQUEST_MODE_ADD_FAVORITE=235;
    /**
     * Request inputs are kept between the call that sets them and the background run; userId is
     * shared by the cart and favorite requests, so each call overwrites the other's value.
     */
    private String userId,cartId,goodsName,goodsQuantity,skuId,skuName,skuPrice;
    private String username,contentId,type,isAttention;


    public ProductDetailPresenter(IProductDetailView iView, LayoutInflater layoutInflater) {
        super(iView, layoutInflater);
        this.model=new ProductDetailModel(this,this);
    }
    public void obtainData(int goodsID,int screenWidth){
        // -1 marks the detail fetch; it differs from the cart code 234 and the favorite code 235.
        this.requestMode=-1;
        this.goodsID=goodsID;
        this.screenWidth=screenWidth;
        super.exeuteMultiTasks();
    }
    //加入购物车
    public void addShopcart(String userId,String cartId,String goodsName, String goodsQuantity, String skuId,String skuName,String skuPrice){
        this.requestMode=REQUEST_MODE_ADD_SHOPCART;
        this.userId=userId;
        this.cartId=cartId;
        this.goodsName=goodsName;
        this.goodsQuantity=goodsQuantity;
        this.skuId=skuId;
        this.skuName=skuName;
        this.skuPrice=skuPrice;
        super.exeuteMultiTasks();
    }
    //添加到收藏
    public void addFavorite(String userId,String userName,String commodityId,String identifyKey,String status){
        this.requestMode=REQUEST_MODE_ADD_FAVORITE;
        this.userId=userId;
        this.username=userName;
        this.contentId=commodityId;
        this.type=identifyKey;
        this.isAttention=status;
        super.exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode){
            case -1:
                return model.getResultData(goodsID, screenWidth);
            case REQUEST_MODE_ADD_SHOPCART:
                return model.addShopcart(userId, cartId, goodsName, goodsQuantity, skuId, skuName, skuPrice);
            case REQUEST_MODE_ADD_FAVORITE:
                return model.addFavorite(userId,username,contentId,type,isAttention);
            default:
                return null;
        }
    }

    @Override
    protected void updateView(String s) {
        switch (requestMode){
            case -1:
                JSONObject jsonObject = (JSONObject) model.parseResultData(s);
                view.detailResult(jsonObject);
                break;
            case REQUEST_MODE_ADD_SHOPCART:
                BaseResultBean baseResultBean = (BaseResultBean) model.parseResultAddShopcartData(s);
                view.addShopcartResult(baseResultBean);
                break;
            case REQUEST_MODE_ADD_FAVORITE:
                // The favorite response goes through the cart parser too, so both results reach
                // the view as BaseResultBean.
                BaseResultBean favoriteBean=(BaseResultBean)model.parseResultAddShopcartData(s);
                view.addFavoriteResult(favoriteBean);
                break;
            default:
                break;
        }
    }
}
