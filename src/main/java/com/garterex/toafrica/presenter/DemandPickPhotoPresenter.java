/*
 * Lists photos to pick and processes the picked ones for four kinds of post: a new buy lead, a
 * buyer contact, a quote and a mail reply. getImages and the four handleSelectedImage overloads
 * store their inputs, set requestMode and call exeuteMultiTasks. doInBackground passes the
 * matching post bean to the model, and updateView tells the view the work is done. The overload is
 * chosen by the static type of the bean argument, so the bean's class decides which mode runs.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.DemandPickPhotoModel;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.util.List;

public class DemandPickPhotoPresenter extends
        BaseFragmentPresenter<IDemandPickPhotoView, DemandPickPhotoModel, String> {

    /**
     * One mode per post kind. Photo listing uses -1, which has no constant.
     */
    public static final int REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD = 10001;

    public static final int REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT = 10002;

    public static final int REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE = 10003;

    public static final int REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND = 10004;

    /**
     * Result of the -1 load, handed to the view in updateView.
     */
    private ChoosePhotosBean choosePhotosBean;

    /**
     * One bean field per post kind. Each overload writes only its own field, so the other fields
     * keep their earlier values.
     */
    private BuyDemandPostBean demandPostBean;

    private BuyDemandContactBuyerDataBean demandContactPostBean;

    private BuyDemandQuoteBuyerDataBean demandQuotePostBean;

    private MailContactReplayPostBean PostBean;

    /**
     * Inputs shared by all four handling modes; each handleSelectedImage call overwrites them.
     */
    private List<String> selectedImages;

    private List<ImageBean> imageBeanList;

    public DemandPickPhotoPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new DemandPickPhotoModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // Every known mode returns "success" when the model call returns normally. Only an unknown
        // mode returns null.
        String functionRes = "success";
        switch (requestMode) {
        case -1:
            choosePhotosBean =
                    this.model.getImage(layoutInflater);
            break;
        case REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD:
            // new buy lead
            this.model
                    .handleSelectedImage(selectedImages, imageBeanList,
                            demandPostBean);
            break;
        case REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT:
            this.model
                    .handleSelectedImage(selectedImages, imageBeanList,
                            demandContactPostBean);
            break;
        case REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE:
            this.model
                    .handleSelectedImage(selectedImages, imageBeanList,
                            demandQuotePostBean);
            break;
        case REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND:
            this.model
                    .handleSelectedImage(selectedImages, imageBeanList, PostBean);
            break;

        default:
            functionRes = null;
            break;
        }
        return functionRes;
    }

    @Override
    protected void updateView(String result) {
        // All four handling modes end in the same view call, so the view learns only that handling
        // finished, not which kind of post it was for.
        switch (requestMode) {
        case -1:
            view.getImagesRes(choosePhotosBean);
            break;
        case REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD:
            view.imageHandleCompleted();
            break;
        case REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT:
            view.imageHandleCompleted();
            break;
        case REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE:
            view.imageHandleCompleted();
            break;
        case REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND:
            view.imageHandleCompleted();
            break;
        default:
            break;
        }
    }

    /**
     * Mail-reply overload: it sets MESSAGE_SEND and fills the PostBean field.
     */
    public void handleSelectedImage(List<String> selectedImages,
            List<ImageBean> imageBeanList, MailContactReplayPostBean PostBean) {
        this.requestMode = REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND;
        this.selectedImages = selectedImages;
        this.imageBeanList = imageBeanList;
        this.PostBean = PostBean;
        this.exeuteMultiTasks();
    }

    public void handleSelectedImage(List<String> selectedImages,
            List<ImageBean> imageBeanList, BuyDemandPostBean postBean) {
        this.requestMode = REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD;
        this.selectedImages = selectedImages;
        this.imageBeanList = imageBeanList;
        this.demandPostBean = postBean;
        this.exeuteMultiTasks();
    }

    public void handleSelectedImage(List<String> selectedImages,
            List<ImageBean> imageBeanList, BuyDemandContactBuyerDataBean postBean) {
        this.requestMode = REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT;
        this.selectedImages = selectedImages;
        this.imageBeanList = imageBeanList;
        this.demandContactPostBean = postBean;
        this.exeuteMultiTasks();

    }

    public void handleSelectedImage(List<String> selectedImages,
            List<ImageBean> imageBeanList, BuyDemandQuoteBuyerDataBean postBean) {
        this.requestMode = REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE;
        this.selectedImages = selectedImages;
        this.imageBeanList = imageBeanList;
        this.demandQuotePostBean = postBean;
        this.exeuteMultiTasks();

    }

    /**
     * Starts photo listing; the view receives the result through getImagesRes.
     */
    public void getImages() {
        this.requestMode = -1;
        this.exeuteMultiTasks();
    }

}
