/*
 * Loads images for editing and decodes picked album files into ImageBean lists, reporting progress
 * to the view. initEditImages stores its lists and calls executeCustomMultiTasksNoDialog, and the
 * TO_START_CUSTOM_BACKGROUND_TASK branch hands those lists, with this presenter, to the model.
 * decodeImageBitmap instead sets a request mode, so doInBackground decodes and updateView shows
 * the result. Progress travels as handler messages, posted by the two send methods and handled in
 * customeProcessMessInMainThread. The other methods forward popup and cache work to the model or
 * count picked items.
 */
package com.garterex.toafrica.presenter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.model.PhotoPickHolderModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
import com.garterex.toafrica.view.BasePhotoPickHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PhotoPickHolderPresenter extends BaseHolderPresenter<BasePhotoPickHolderView, PhotoPickHolderModel, String> {
    public static final int REQUEST_MODE_DECODE_IAMGES = 5001;

    public static final int REQUEST_MODE_STOP_IMAGE_DOWNLOAD = 4001;

    /**
     * These are message what-codes, not request modes: the send methods below post them on
     * viewHanlder, and customeProcessMessInMainThread matches them.
     */
    public static final int REQUEST_MODE_UPDATE_PROGRESS_DOING = 2000;
    public static final int REQUEST_MODE_UPDATE_PROGRESS_DONE = 2001;

    private static final String RESPONSE_RESULT_SUCCES = "success";

    /**
     * Set by initEditImages; neither doInBackground nor updateView has a case for it, so in this
     * mode they return null and do nothing.
     */
    private static final int REQUEST_MODE_POST_EDIT_IMAGE = 1006;

    /**
     * images is the decode input. imageBeans holds either the caller's edit list or the latest
     * decode output, whichever was stored last.
     */
    private ArrayList<AlbumFileBean> images;
    private List<ImageBean> imageBeans;
    private List<String> imageUrls;
    private List<Integer> imageIds;

    private boolean isNewPickupMode;

    public PhotoPickHolderPresenter(BasePhotoPickHolderView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        this.model = new PhotoPickHolderModel();
    }


    @Override
    protected void customeProcessMessInBackgroundThread(int i) {
        super.customeProcessMessInBackgroundThread(i);

        switch (i) {
            // what-code of the custom multi-task message
            case TO_START_CUSTOM_BACKGROUND_TASK:
                try {
                    // Reads the fields stored by initEditImages, so they must be set before this
                    // branch runs. The two checked exceptions are only printed, so the thread
                    // carries on after a failed load.
                    this.model.initEditImageData2(this.imageBeans, this.imageUrls, this.imageIds, this, isNewPickupMode);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void customeProcessMessInMainThread(Message message) {
        super.customeProcessMessInMainThread(message);

        switch (message.what) {
            case REQUEST_MODE_UPDATE_PROGRESS_DOING:
                // sendUpdateEditImageInitProgressTask passes an int to obtainMessage, which boxes
                // it as an Integer; this cast unboxes it, e.g. 40 arrives as 40.
                int progress = (int)message.obj;
                this.view.updateEditImageInitProgress(progress);
                break;
            case REQUEST_MODE_UPDATE_PROGRESS_DONE:
                this.view.dismissEditImageInitProgressDialog();
                break;
        }
    }

    public void initEditImages(List<String> imageUrls, List<Integer> imageIds, List<ImageBean> imageBeans, boolean isNewPkickupMode) {
        this.requestMode = REQUEST_MODE_POST_EDIT_IMAGE;

        this.imageBeans = imageBeans;
        this.imageUrls = imageUrls;
        this.imageIds = imageIds;
        this.isNewPickupMode = isNewPkickupMode;

        // Null or empty imageUrls starts nothing and shows no dialog; with three URLs the dialog
        // starts at 0 of 3 before the task is queued.
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            this.view.updateProgressLoadingDialog(0, this.imageUrls.size());
            this.executeCustomMultiTasksNoDialog();
        }
    }

    public void sendUpdateEditImageInitProgressTask(int progress) {
        Message progressMess = viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DOING, progress);
        // Both send methods use the same 300 ms delay, and the handler delivers messages due at
        // equal or later times in the order sent, so the done message follows every progress
        // message posted before it.
        viewHanlder.sendMessageDelayed(progressMess, 300);
    }

    public void sendFinishEditImageInitProgressTask() {
        viewHanlder.sendMessageDelayed(viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DONE), 300);
    }

    public void clearImageCache() {
        this.model.clearImageCache();
    }

    @Override
    protected String doInBackground() {
        switch (this.requestMode) {
            case REQUEST_MODE_DECODE_IAMGES:
                // Overwrites imageBeans with the decoded list, which updateView then hands to the
                // view; updateView does not read the returned "success" string.
                this.imageBeans = this.model.decodeImageBitmap(images);
                return RESPONSE_RESULT_SUCCES;
        }
        return null;
    }

    @Override
    protected void updateView(String o) {
        switch (this.requestMode) {
            case REQUEST_MODE_DECODE_IAMGES:
                this.view.updatePhotosSelected(this.imageBeans);
                break;
        }
    }

    public void decodeImageBitmap(ArrayList<AlbumFileBean> images) {
        this.images = images;
        this.requestMode = REQUEST_MODE_DECODE_IAMGES;
        exeuteMultiTasks();
    }

    public  List<ImageBean>  getInitImageDatas() {
        return this.model.getInitImageDatas();
    }

    public PopupWindow initPickOptionPopwindow(Context context, LayoutInflater layoutInflater, View parent, PhotoPickHolderModel.OnPopupOptionListener listener) {
        return this.model.initPickOptionPopwindow(context, layoutInflater, parent, listener);
    }

    public PopupWindow showPhotoDisplayPopupWindow(List<ImageBean> imageBeans, int currentIndex, View parent, LayoutInflater layoutInflater, int xoff,int yoff, boolean needShowFlag) {
        return this.model.showPhotoDisplayPopupWindow(imageBeans, currentIndex, parent, layoutInflater, xoff, yoff, needShowFlag);
    }

    public void changeWindowAlpha(Context context, float alpha) {
        this.model.changeWindowAlpha(context, alpha);
    }

    /**
     * One is subtracted first, so this trips at six or more entries: six gives 5 >= 5, true; five
     * gives 4, false; null gives false.
     */
    public boolean checkImagesLimitIsExceeded(List<ImageBean> imageBeans) {
        // at most five images may be picked
        if(imageBeans != null && imageBeans.size() - 1 >= 5) {
            return true;
        }

        return false;
    }

    /**
     * Counts only entries whose isPicked is true and trips at five or more, e.g. five picked out
     * of eight returns true; null returns false.
     */
    public boolean checkImagesLimitIsExceeded2(List<PhotoPickDataBean> dataBeans) {
        int pick = 0;
        if(dataBeans != null ) {
            for(PhotoPickDataBean dataBean : dataBeans) {
                if(dataBean.isPicked()) {
                    pick++;
                }
            }
            if(pick >= 5) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same count as checkImagesLimitIsExceeded2 without the threshold; null or no picked entries
     * give 0.
     */
    public int countImagesPicked2(List<PhotoPickDataBean> dataBeans) {
        int pick = 0;
        if(dataBeans != null ) {
            for(PhotoPickDataBean dataBean : dataBeans) {
                if(dataBean.isPicked()) {
                    pick++;
                }
            }
        }

        return pick;
    }

    /**
     * Toggles the window: a showing window is dismissed, otherwise it is shown below parent,
     * shifted by xOff and yoff.
     */
    private void showPopupwindow(PopupWindow popupWindow, View parent, int xOff, int yoff) {
        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else{
            popupWindow.showAsDropDown(parent, xOff, yoff);
        }
    }
}
