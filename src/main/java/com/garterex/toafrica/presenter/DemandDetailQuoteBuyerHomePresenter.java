/*
 * Drives the buyer's quotation form for a demand, both for a new quote and for editing an existing
 * one. The constructor takes the view's image list and post bean. initPopupWindow, postData,
 * postEditData and getQuoteDetailData each set requestMode and call exeuteMultiTasks, and
 * doInBackground and updateView switch on that mode. In edit mode, the quote-detail load fills the
 * option lists, parses the quote and its gallery, then initEditImages starts a custom task without
 * a dialog that loads the gallery images through the model. Progress is posted by
 * sendUpdateEditImageInitProgressTask and sendFinishEditImageInitProgressTask, and handled in
 * customeProcessMessInMainThread, which updates or closes the dialog and refreshes the grid.
 */
package com.garterex.toafrica.presenter;

import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyDemandPostAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailQuoteBuyerHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IDemandDetailQuoteBuyerHomeView;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class DemandDetailQuoteBuyerHomePresenter extends
        BaseFragmentPresenter<IDemandDetailQuoteBuyerHomeView, DemandDetailQuoteBuyerHomeModel, String> {

    /**
     * Fixed result returned by the init-data mode, which makes no server post of its own.
     */
    private static final String RESPONSE_RESULT_SUCCES = "success";

    protected static final String TAG = "DemandDetailQuoteBuyerHomePresenter";

    /**
     * Task modes chosen by the public entry points. REQUEST_MODE_EDIT_EDIT_IMAGE is set only by
     * initEditImages, just before the custom task starts.
     */
    private static final int REQUEST_MODE_POST_DATA = 1001;

    private static final int REQUEST_MODE_GET_INIT_DATA = 1002;

    private static final int REQUEST_MODE_EDIT_GET_QUOTE_DATA = 1003;

    private static final int REQUEST_MODE_EDIT_GET_QUOTE_IMAGE = 1004;

    private static final int REQUEST_MODE_EDIT_EDIT_IMAGE = 1006;

    private static final int REQUEST_MODE_POST_EDIT_DATA = 1007;

    /**
     * Message codes for viewHanlder. DOING carries an Integer progress in obj, and DONE carries
     * nothing.
     */
    public static final int REQUEST_MODE_UPDATE_PROGRESS_DOING = 2000;

    public static final int REQUEST_MODE_UPDATE_PROGRESS_DONE = 2001;

    /**
     * Option lists are filled by getPopupWindowData inside doInBackground and read by updateView
     * to build the popup. They stay null until a GET_INIT_DATA or EDIT_GET_QUOTE_DATA task has
     * run.
     */
    private List<String> orderUnits;

    private List<String> paymentTerm;

    private List<String> shipTermsType;

    private List<String> currencyUnit;

    /**
     * Image list shared with the view. It is taken from the view at construction, replaced by
     * initImageGridView, and passed to the model when edit images load.
     */
    private List<ImageBean> imageDatas;

    /**
     * Form data. It starts as the view's bean, is replaced by whatever postData or postEditData
     * last received, and is also passed to the model during the edit-image load.
     */
    private BuyDemandQuoteBuyerDataBean quoteBuyerPostBean;

    /**
     * Gallery of the quote being edited. It is set only in the EDIT_GET_QUOTE_DATA branch of
     * updateView, and initEditImages reads its size, so it must be set first.
     */
    private List<BuyDemandQuoteBuyerGalleryItemBean> galleryList;

    private boolean isEditMode;

    /**
     * Quote id sent by getEditInitData; set by getQuoteDetailData.
     */
    private int id;

    public DemandDetailQuoteBuyerHomePresenter(
            IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new DemandDetailQuoteBuyerHomeModel(
                this, this, this);
        // The view is cast to the quote-view interface, so a view that does not implement it
        // throws ClassCastException here, during construction.
        IDemandDetailQuoteBuyerHomeView demandQuoteView =
                (IDemandDetailQuoteBuyerHomeView) view;
        imageDatas = demandQuoteView.getImageDatas();
        quoteBuyerPostBean = demandQuoteView.getPostDatas();
    }

    @Override
    protected void customeProcessMessInBackgroundThread(int customTaskMode) {
        super.customeProcessMessInBackgroundThread(customTaskMode);
        // Only TO_START_CUSTOM_BACKGROUND_TASK loads the edit images. Other custom modes get only
        // the superclass handling.
        switch (customTaskMode) {
        // custom background task started by executeCustomMultiTasksNoDialog
        case TO_START_CUSTOM_BACKGROUND_TASK:
            Log.d(TAG, "TO_START_CUSTOM_BACKGROUND_TASK : " + customTaskMode);
            initEditImageData();
            break;

        default:
            break;
        }
    }

    @Override
    protected void customeProcessMessInMainThread(Message msg) {
        super.customeProcessMessInMainThread(msg);
        int what = msg.what;
        switch (what) {
        case REQUEST_MODE_UPDATE_PROGRESS_DOING:
            // obj is the int boxed by sendUpdateEditImageInitProgressTask. A DOING message whose
            // obj is not an Integer would throw ClassCastException here.
            int progress = (Integer) msg.obj;
            Log.d(TAG, "progress : " + progress);
            view
                    .updateEditImageInitProgress(progress);
            break;

        case REQUEST_MODE_UPDATE_PROGRESS_DONE:
            Log.d(TAG, "progress done : ");
            // The dialog closes before the grid refreshes, so the loaded images appear once
            // loading has ended.
            view
                    .dismissEditImageInitProgressDialog();
            // show images
            notifyGridView();
            break;

        default:
            break;
        }
    }

    @Override
    protected String doInBackground() {
        String serverResultData = null;
        switch (requestMode) {
        // The init mode only loads the option lists and returns the fixed success string, which
        // updateView does not read.
        case REQUEST_MODE_GET_INIT_DATA:

            getPopupWindowData();
            serverResultData = RESPONSE_RESULT_SUCCES;
            break;
        case REQUEST_MODE_POST_DATA:
            // post quotation issued by buyer
            serverResultData = this.model.postData(quoteBuyerPostBean);
            break;
        // The edit load fetches the option lists and the quote JSON in one task, so the edit
        // branch of updateView gets both together.
        case REQUEST_MODE_EDIT_GET_QUOTE_DATA:

            getPopupWindowData();
            serverResultData = this.model.getEditInitData(id);
            break;
        case REQUEST_MODE_POST_EDIT_DATA:
            serverResultData =
                    this.model.postEditData(quoteBuyerPostBean);
            break;
        // An unknown mode, such as the edit-image mode, returns null.
        default:
            break;
        }
        return serverResultData;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
        case REQUEST_MODE_GET_INIT_DATA:
            // Only the init branch dismisses the progress dialog here. The two post branches pass
            // the raw server string straight to the result page.
            dismissProgressDialog();
            view.initPopupWindow(
                    orderUnits, shipTermsType, currencyUnit, paymentTerm);
            break;

        case REQUEST_MODE_POST_DATA:
            view.toPostResultPage(
                    result);
            break;
        case REQUEST_MODE_EDIT_GET_QUOTE_DATA:
            // only edit mode
            view.initPopupWindow(
                    orderUnits, shipTermsType, currencyUnit, paymentTerm);
            // The casts assume these parse methods return these types for this JSON; any other
            // type throws ClassCastException here.
            BuyDemandQuoteBuyerDataBean postBean = (BuyDemandQuoteBuyerDataBean)
                    model.parseQuoteDetailData(result);
            galleryList = (List<BuyDemandQuoteBuyerGalleryItemBean>)
                    model.parseQuoteGalleryData(result);
            // The view gets the gallery list before the form is initialised and before any image
            // starts loading.
            view.setEditImgNum(galleryList);
            // start intial views
            view
                    .initEditFragmentView(postBean);
            // get init image data
            initEditImages();
            break;
        case REQUEST_MODE_POST_EDIT_DATA:
            view.toPostResultPage(
                    result);
            break;
        default:
            break;
        }
    }

    /**
     * get order unit , ship term type , currency unit , payment terms
     */
    private void getPopupWindowData() {
        // Each model call assigns one option field. This runs from doInBackground, and updateView
        // reads the fields afterwards.
        orderUnits =
                model.getOrderUnitData();
        shipTermsType =
                model.getShipTermsTypeData();
        currencyUnit =
                model.getCurrencyUnitData();
        paymentTerm =
                model.getPaymenTypeData();

    }

    public void initFragmentView(BuyDemandDetailBean resultBean) {
        view
                .initFragmentView(resultBean);
    }

    /**
     * Parses demand detail JSON directly on the caller's thread, outside the task pipeline.
     */
    public BuyDemandDetailBean parseResultJsonData(String result) {

        return model
                .parseResultJsonData(result);
    }

    public void initImageGridView(List<ImageBean> imageDatas) {
        this.imageDatas = imageDatas;
        // The anonymous adapter forwards add, update and click events from the grid back to the
        // view. The same list object is stored in the field and given to the adapter.
        BuyDemandPostAdapter mySourceImageAdapter = new BuyDemandPostAdapter(
                layoutInflater, imageDatas) {

            @Override
            public void addDemandPostImage() {
                DemandDetailQuoteBuyerHomePresenter.this.view
                        .addDemandPostImage();
            }

            @Override
            public void updateData(int position, ImageBean viewHolder) {
                Log.d(DemandDetailQuoteBuyerHomePresenter.TAG, "position : " + position);
                DemandDetailQuoteBuyerHomePresenter.this.view.updateData(position,
                        viewHolder);
            }

            @Override
            public void onImageClicked(List<ImageBean> clickedList,
                    int position) {
                DemandDetailQuoteBuyerHomePresenter.this.view.onImageClicked(
                        clickedList, position);
            }
        };
        view.initImageGridView(mySourceImageAdapter);

    }

    public void notifyGridView() {
        view.notifyGridView();
    }

    /**
     * initial popupWindow data
     */
    public void initPopupWindow() {
        // Loads only the option lists. The result in updateView opens the popup data and dismisses
        // the progress dialog.
        this.requestMode = REQUEST_MODE_GET_INIT_DATA;
        super.exeuteMultiTasks();
    }

    /**
     * Stores the bean for doInBackground to post. The view receives the raw response in
     * toPostResultPage.
     */
    public void postData(BuyDemandQuoteBuyerDataBean postBean) {
        this.quoteBuyerPostBean = postBean;
        this.requestMode = REQUEST_MODE_POST_DATA;
        this.exeuteMultiTasks();
    }

    public void postEditData(BuyDemandQuoteBuyerDataBean postBean) {
        this.quoteBuyerPostBean = postBean;
        this.requestMode = REQUEST_MODE_POST_EDIT_DATA;
        this.exeuteMultiTasks();
    }

    /**
     * Starts the edit flow. The form setup and image loading follow from this call through
     * updateView.
     */
    public void getQuoteDetailData(int id) {
        this.id = id;
        requestMode = REQUEST_MODE_EDIT_GET_QUOTE_DATA;
        this.exeuteMultiTasks();
    }

    /**
     * Intial image list view data
     */
    public void initEditImages() {

        // get image data
        requestMode = REQUEST_MODE_EDIT_EDIT_IMAGE;
        // galleryList must already be set by the edit-load branch, or this throws
        // NullPointerException. The dialog is opened with the gallery size, for example 3 for
        // three images.
        int size = galleryList.size();
        view
                .showEditImageInitProgressDialog(size);
        executeCustomMultiTasksNoDialog();
    }

    private void initEditImageData() {
        // get local images files
        try {
            // The model is given the shared image list, the form bean and the gallery. An
            // interruption or execution failure is only printed, and this method then returns
            // normally.
            model
                    .initEditImageData2(imageDatas, quoteBuyerPostBean,
                            galleryList);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    public void sendUpdateEditImageInitProgressTask(int progress) {
        // Each message is posted with the same 300 ms delay, so messages arrive in the order they
        // were sent, and a finish message sent after the last update follows it.
        Message obtainMessage =
                viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DOING,
                        progress);
        viewHanlder.sendMessageDelayed(obtainMessage, 300);
    }

    public void sendFinishEditImageInitProgressTask() {
        Message obtainMessage =
                viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DONE);
        viewHanlder.sendMessageDelayed(obtainMessage, 300);
    }

    public void clearImageCache() {
        // remove image cache
        model.clearImageCache();
    }

    /**
     * Cancels the model's downloads and closes the progress dialog at once, without waiting for a
     * DONE message.
     */
    public void stopIamgeDownlaod() {
        // cancel download image
        model.stopImageDownload();
        view
                .dismissEditImageInitProgressDialog();
    }
}
