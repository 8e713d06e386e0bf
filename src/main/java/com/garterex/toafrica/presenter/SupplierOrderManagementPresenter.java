/*
 * Presenter for the supplier's order list and product-management screens. Each public method
 * passes the model a RequestCallback plus the request arguments. Every callback shows the progress
 * dialog in onPreExecute and dismisses it in onPostExecute. On success or failure, the list and
 * product callbacks first end the view's pull-to-refresh state and then report the outcome.
 * Product actions cast the view to SupplierProductManagementFragment and report completion through
 * getResultNotify with a per-action code, and all their failures reuse
 * onFailUpdateSupplierOrderList. The model and view fields are set once in the constructor and
 * shared by every callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.fragment.SupplierProductManagementFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierOrderManagementModel;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.parser.SupplierOrderListParser;
import com.garterex.toafrica.parser.SupplierProductListParser;
import com.garterex.toafrica.view.ISupplierOrderManagementView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 *@description  订单管理
 */
public class SupplierOrderManagementPresenter extends BaseFragmentPresenter<ISupplierOrderManagementView, SupplierOrderManagementModel, String>{
    /**
     * Tag passed to the logger so the debug lines from these callbacks can be filtered by class
     * name.
     */
    private static final String TAG = SupplierOrderManagementPresenter.class.getSimpleName();
    private LogUtils logUtils;
    /**
     * Typed alias of the inherited model field, used by cancelOrder; both refer to the same
     * instance.
     */
    private SupplierOrderManagementModel supplierOrderManagementModel;
    /**
     * The view, cast once in the constructor; every callback below reports into it.
     */
    private ISupplierOrderManagementView suplierOrderManagementView;

    public SupplierOrderManagementPresenter(IFragmentView viewInterface, LayoutInflater layoutInflater) {
        super(viewInterface, layoutInflater);
        logUtils = LogUtils.newInstance(TAG);
        // Assigns the inherited model field that the request methods call through; the typed alias
        // on the next line points to the same object.
        model = new SupplierOrderManagementModel();
        supplierOrderManagementModel = model;
        // Construction fails with ClassCastException if the passed view does not implement
        // ISupplierOrderManagementView.
        suplierOrderManagementView = (ISupplierOrderManagementView) viewInterface;
    }


    /**
     * No background job is used, so this hook yields null and updateView renders nothing; all data
     * arrives through the request callbacks.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String pData) {

    }

    /**
     * 获取订单列表
     */
    public void getSupplierOrderList(int userId,int pAllOrder) {
        // Loads orders for the given user; SupplierOrderListParser turns the response body into
        // the bean passed to onUISuccess.
        model.getSupplierOrderList(new RequestCallback<SupplierOrderListResultBean>(new SupplierOrderListParser()){

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The super call runs first so the base callback still handles the response; the
                // status code is then only logged.
                super.onResponse(call, response);
                int code = response.code();
                logUtils.logD("code : " + code);
            }

            @Override
            public void onUISuccess(SupplierOrderListResultBean data) {
                super.onUISuccess(data);
                // The view is updated in a fixed order from the same bean: refresh stops, then the
                // counts update, then the list is replaced.
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onUpdateCount(data);
                suplierOrderManagementView.onSuccessUpdateSupplierOrderList(data);
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                // Refresh is also stopped on failure, otherwise the pull-to-refresh indicator
                // would stay active.
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The dialog shown here is dismissed in onPostExecute; every callback in this
                // class pairs the two calls this way.
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, userId, pAllOrder);
    }
    /**
     * 取消订单
     */
    public void cancelOrder(int orderId){
        // Uses an inline parser that maps the whole JSON body to a BaseResultBean through
        // FastJsonUtils, rather than a shared parser class.
        supplierOrderManagementModel.cancelOrder(new RequestCallback<BaseResultBean>(new SingleResultParser<BaseResultBean>() {
            @Override
            public BaseResultBean parseResult(String pJson) throws Exception {
                BaseResultBean bean = FastJsonUtils.getSingleBean(pJson, BaseResultBean.class);
                return bean;
            }
        }) {
            @Override
            public void onUISuccess(BaseResultBean pData) {
                super.onUISuccess(pData);
                logUtils.logD("onUISuccess result bean : " + pData);
                // Unlike the list methods, cancel leaves the refresh state alone and only tells
                // the view the cancel finished.
                suplierOrderManagementView.onCancelOrderCompleted();
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                logUtils.logD("onUIFailure result bean : " + e.getMessage());
                // The view gets only the failure signal here, not the error message.
                suplierOrderManagementView.onFailToCancelOrder();
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, orderId);
    }
    /**
     * 商品列表
     **/

    public void getSupplierProductList(int pageNo, int pageSize, int isOnshelf){
        // Pages through the supplier's products; pageNo, pageSize and isOnshelf are forwarded
        // unchanged to the model.
        model.getSupplierProductList(new RequestCallback<ParseMultiProductMGTBean>(new SupplierProductListParser()){

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                int code = response.code();
            }

            @Override
            public void onUISuccess(ParseMultiProductMGTBean data) {
                super.onUISuccess(data);
                // The next two calls need the view to be a SupplierProductManagementFragment; any
                // other ISupplierOrderManagementView implementation throws ClassCastException
                // here. The count update runs before the list update.
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).onUpdateProductCount(data);
                ((SupplierProductManagementFragment)suplierOrderManagementView).onSuccessUpdateSupplierProductList(data);
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                // Product-list failures go through the order-list failure hook, so the view has to
                // handle both cases there.
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, pageNo,pageSize,isOnshelf);
    }

/*******商品管理Presenter*******/
/******
 *
 * 下架
 */
    public void removeOnFromShelfPresenter(String products_id){
        // Takes products off the shelf; products_id goes to the model as one string, as in the
        // other product actions.
        model.removeOnFromShelfModel(new RequestCallback<BaseResultBean>(new BaseResultParser()){


            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                // Code 0 tells the fragment the off-shelf action finished; the other product
                // actions use 1, 2, 4 and 5.
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).getResultNotify(0);
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        },products_id);
    }

    /*******
     * 设置新品
     */
    public  void updateSaleStatusNewPresenter(String products_id, int pIsNew){
        // Sets the new-product flag of the given products to pIsNew; success is reported to the
        // fragment with code 1.
        model.updateSaleStatusNewModel(new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                int code = response.code();

            }

            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).getResultNotify(1);

            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        },products_id,pIsNew);
    }

    /*************
     * 设置热销
     */
    public  void updateSaleStatusHotPresenter(String products_id, int pIsHot){
        // Sets the hot-sale flag to pIsHot; success is reported to the fragment with code 2.
        model.updateSaleStatusHotModel(new RequestCallback<BaseResultBean>(new BaseResultParser()){


            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).getResultNotify(2);
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        },products_id,pIsHot);
    }
    /***
     * 批量删除
     */
    public void batchDeletePresenter(String products_id){
        // Batch delete goes through the model's updateSaleStatusDeleteModel; success is reported
        // to the fragment with code 5.
        model.updateSaleStatusDeleteModel(new RequestCallback<BaseResultBean>(new BaseResultParser()){


            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).getResultNotify(5);
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        },products_id);
    }
    /***
     * 上架
     */
    public void onshelfPresenter(String productIds){
        // Puts products back on the shelf; productIds is forwarded as one string and success is
        // reported with code 4.
        model.onshelfModel(new RequestCallback<BaseResultBean>(new BaseResultParser()){


            @Override
            public void onUISuccess(BaseResultBean data) {
                super.onUISuccess(data);
                suplierOrderManagementView.onRefreshCompleted();
                ((SupplierProductManagementFragment)suplierOrderManagementView).getResultNotify(4);
            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                suplierOrderManagementView.onRefreshCompleted();
                suplierOrderManagementView.onFailUpdateSupplierOrderList(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        },productIds);
    }
}
