/*
 * Runs the product release screen: it builds the spec-option list and photo grid adapters from
 * model data, and runs three background requests (brands for a category, attributes for a
 * category, and the release itself). Each request method stores its inputs in fields and its code
 * in requestMode before starting the task. doInBackground calls the model method for that code,
 * and updateView parses the reply with the matching model parser. A null parse result leaves the
 * view uncalled.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garterex.toafrica.adapter.PhotoGridAdapter;
import com.garterex.toafrica.adapter.ProductReleaseListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ProductReleaseModel;
import com.garterex.toafrica.model.bean.ParseAttrBean;
import com.garterex.toafrica.model.bean.ParseMultiBrandBean;
import com.garterex.toafrica.view.IProductReleaseView;

import java.util.Map;

public class ProductReleasePresenter extends BasePresenter<IProductReleaseView,ProductReleaseModel,String> {
    private static final int REQUEST_MODE_ATTR = 101;
    private static final int REQUEST_MODE_BRAND = 100;
    private static final int REQUEST_MODE_RELEASE = 102;
    /**
     * Shared by the brand and attribute requests, each of which overwrites it.
     */
    private int categoryID;
    /**
     * Size callbacks handed to the adapters; the two-argument constructor leaves both null, so
     * adapters built after it receive null.
     */
    private ProductReleaseListAdapter.ILVHeightProductRelease iLVH;
    private PhotoGridAdapter.IGVWidth iGVWidth;
    private Map<String, Object> goodsData,mapFilePaths;
    private String[] arrCountry,arrName;
    private Map[] mapItems,mapPrices;

    public ProductReleasePresenter(IProductReleaseView iView,LayoutInflater layoutInflater){
        super(iView,layoutInflater);
        this.model=new ProductReleaseModel(this,this);
    }
    public ProductReleasePresenter(IProductReleaseView iView,LayoutInflater layoutInflater, ProductReleaseListAdapter.ILVHeightProductRelease iLVHeightProductRelease,PhotoGridAdapter.IGVWidth iGVWidth){
        super(iView,layoutInflater);
        this.model=new ProductReleaseModel(this,this);
        this.iLVH=iLVHeightProductRelease;
        this.iGVWidth=iGVWidth;
    }



    //规格选项 ListView
    public void setListAdapter(LinearLayout ll){
        // baseAdapter is shared with setGridAdapter, so it holds whichever adapter was built last.
        this.baseAdapter=new ProductReleaseListAdapter(layoutInflater,this.model.getListData(ll),iLVH);
        view.setListAdapter(this.baseAdapter);
    }
    // 拍照界面
    public void setGridAdapter(){
        this.baseAdapter=new PhotoGridAdapter(layoutInflater,this.model.parseResultData(""),iGVWidth);
        view.setGridAdapter(this.baseAdapter);
    }
    //获取品牌
    public void obtainBrandWithCategory(int catID){
        this.requestMode=REQUEST_MODE_BRAND;
        this.categoryID=catID;
        super.exeuteMultiTasks();
    }
    //获取属性
    public void obtainAttrWithCategory(int catID){
        this.requestMode=REQUEST_MODE_ATTR;
        this.categoryID=catID;
        super.exeuteMultiTasks();
    }
    //发布
    public void releaseProduct(Map<String, Object> xFile, String[] str1, String[] str2, Map[] items,Map[] prices,Map<String,Object> map){
        this.requestMode=REQUEST_MODE_RELEASE;
        // xFile is kept as goodsData, str1 as arrCountry, str2 as arrName and map as mapFilePaths.
        // doInBackground hands them to the model in the order goodsData, arrCountry, arrName,
        // mapItems, mapPrices, mapFilePaths.
        this.goodsData = xFile;
        this.arrCountry = str1;
        this.arrName = str2;
        this.mapItems = items;
        this.mapPrices = prices;
        this.mapFilePaths = map;
        super.exeuteMultiTasks();
    }
    @Override
    protected String doInBackground() {
        // Stays null for any code other than the three handled.
        String s=null;
        switch (requestMode){
            case REQUEST_MODE_BRAND:
                s=this.model.obtainBrandWithCategory(categoryID);
                break;
            case REQUEST_MODE_ATTR:
                s=this.model.obtainAttrWithCategory(categoryID);
                break;
            case REQUEST_MODE_RELEASE:
                s=this.model.releaseProduct(goodsData,arrCountry,arrName,mapItems,mapPrices,mapFilePaths);
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    protected void updateView(String s) {
        switch (requestMode){
            case REQUEST_MODE_BRAND:
                ParseMultiBrandBean brandBean=this.model.parseBrandData(s);
                // A null parse result skips the view callback, so the view hears nothing for that
                // request.
                if(brandBean!=null){
                    view.brandResult(brandBean.getDataList());
                }
                break;
            case REQUEST_MODE_ATTR:
                ParseAttrBean attrBean=this.model.parseAttrData(s);
                if(  attrBean!=null){
                    view.attrResult( attrBean);
                }
                break;
            case REQUEST_MODE_RELEASE:
                BaseResultBean baseResultBean=this.model.parseReleaseData(s);
                if(baseResultBean!=null){
                    view.releaseResult(baseResultBean);
                }
                break;
            default:
                break;
        }
    }

    public void uploadFile(String path) {

    }
}
