/*
 * Drives the buy-demand posting screen in both new and edit modes. initEditData stores the demand
 * id and starts a task without a dialog. That task fetches and parses the demand detail, collects
 * its gallery image URLs, and passes both to the view once the success marker returns. Posting
 * goes through postData, which picks the new or edit model call, or through postNewAsyncTask on
 * the download pool.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyDemandPostHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailGalleryBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.view.IBuyDemandPostHomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Class describe :{@link BuyDemandPostHomeModel} presenter
 */
public class BuyDemandPostHomePresenter extends BaseFragmentPresenter<IBuyDemandPostHomeView, BuyDemandPostHomeModel, String> {

    protected static final String TAG = "BuyDemandPostHomePresenter";

    private static final int REQUEST_MODE_GET_EDIT_DATA = 1003;
    private static final String RESPONSE_RESULT_SUCCES = "success";

    private boolean isEditMode;
    private String jsonData;

    private BuyDemandDetailBean demandDetailBean;

    private BuyDemandPostBean postBean;
    private List<String> imageUrls = new ArrayList<>();

    private long demandId;

    public BuyDemandPostHomePresenter(IFragmentView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandPostHomeModel(this, this);

        // The view passed in must also be an IBuyDemandPostHomeView, since its post data is read
        // through that cast right away; later posts replace this bean.
        postBean = ((IBuyDemandPostHomeView) view).getPostDatas();
    }

    @Override
    protected String doInBackground() {

        String modelData = null;

        switch (requestMode) {

            case REQUEST_MODE_GET_EDIT_DATA:

                String result = model.getBuyDemandDetail(demandId);
                Log.d(TAG, "buylead edit json : " + result);

                // The parse result is cast and used at once, so a null result makes the next line
                // throw a NullPointerException.
                demandDetailBean = (BuyDemandDetailBean) model.parseResultData(result);

                List<BuyDemandDetailGalleryBean> gallery = demandDetailBean.getBuyGallerys();
                // imageUrls is never cleared, so a second initEditData on the same presenter
                // appends the new gallery's original-image URLs after the earlier ones.
                for (BuyDemandDetailGalleryBean bean : gallery) {
                    imageUrls.add(bean.getOriginalImg());
                }

                // The marker is set only after parsing and URL collection finish, so updateView
                // fills the view only when both steps completed.
                modelData = RESPONSE_RESULT_SUCCES;

                break;
            default:
                break;
        }

        return modelData;
    }

    @Override
    protected void updateView(String modelData) {

        if (REQUEST_MODE_GET_EDIT_DATA == requestMode) {
            if (RESPONSE_RESULT_SUCCES.equals(modelData)) {
                // The dialog is dismissed and the view filled only when the marker matches; any
                // other result leaves the view as it was.
                dismissProgressDialog();
                view.initInfoData(demandDetailBean);
                view.initEditImages(imageUrls);
            }
        }

    }

    /**
     * Get BuyingDemandDetailDataBean.
     *
     * @return the loaded demand detail, or null before it is loaded
     */
    public BuyDemandDetailBean getBuyingDemandDetailDataBean() {
        return demandDetailBean;
    }

    /**
     * Posts the data as a new buy demand or as an edit of an existing one.
     *
     * @param param
     * @param isEdit
     * @param callback
     * @param isAsynch
     */
    public void postData(BuyDemandPostBean param, boolean isEdit, RequestCallback<?> callback, boolean isAsynch) {
        // isEdit false routes to postNewData and true routes to postEditData; both paths record
        // the mode and the bean before calling the model.
        if (!isEdit) {
            postDataNew(param, isEdit, callback, isAsynch);
        } else {
            postDataEdit(param, isEdit, callback, isAsynch);
        }
    }

    /**
     * Post data of a new buyDemand.
     */
    private void postDataNew(BuyDemandPostBean param, boolean isEdit, RequestCallback<?> callback, boolean isAsynch) {
        isEditMode = isEdit;
        postBean = param;
        model.postNewData(param, callback, isAsynch);
    }

    /**
     * Post data of an edited buyDemand.
     */
    private void postDataEdit(BuyDemandPostBean param, boolean isEdit, RequestCallback<?> callback, boolean isAsynch) {
        isEditMode = isEdit;
        postBean = param;
        model.postEditData(param, callback, isAsynch);
    }

    /**
     * Initilialize and request demanding datas of edit.
     *
     * @param jsonData
     * @param demandId
     */
    public void initEditData(String jsonData, long demandId) {

        this.jsonData = jsonData;
        this.demandId = demandId;

        requestMode = REQUEST_MODE_GET_EDIT_DATA;
        super.exeuteMultiTasksNoDiaLog();
    }

    /**
     * Post data on the download pool thread.
     */
    public void postNewAsyncTask(final BuyDemandPostBean param, final boolean isEdit) {

        // The post runs on ThreadManager's download pool and this method returns at once, so the
        // caller gets no result or callback from it.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                model.postAsyncTask(param, isEdit);
                Log.d(TAG, "postNewAsyncTask()");
            }
        });

    }
}
