/*
 * Manages a grid of picked photos backed by one list, mImagesList, which the grid adapter, the
 * presenter and the add helpers all share. An options popup lets the user take a photo through the
 * host fragment or pick from an album screen. Album files go to the presenter for decoding, and
 * decoded images are added through updatePhotosSelected. New images are always inserted before the
 * list's last element, so that element stays at the end. A progress dialog tracks the loading of
 * existing images for editing.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.adapter.PhotoSelectedGridAdapter;
import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.ProgressLoadingDialog;
import com.garterex.toafrica.model.PhotoPickHolderModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.PhotoPickHolderPresenter;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickHolderView extends
        BaseHolderView<PhotoPickHolderPresenter, PhotoPickHolderModel> implements
        IPhotoPickHolderView, PhotoSelectedGridAdapter.OnPhotoOptionListener,
        PhotoPickHolderModel.OnPopupOptionListener {

    private PopupWindow mPwOptions;

    /**
     * Host fragment that owns the camera and activity-result flow; it also supplies the root view
     * and screen sizes for the photo preview popup.
     */
    private BaseFragmentWithTakePhoto<?> mFragmentWithTakePhoto;

    private MyGridView mGvPhotos;

    private PhotoSelectedGridAdapter mAdapter;

    // all photos were been picked.
    private List<ImageBean> mImagesList;

    private ProgressLoadingDialog mPdProgress;

    private Context context;

    public PhotoPickHolderView(Context context,
                               BaseFragmentWithTakePhoto fragmentWithTakePhoto) {
        super(context);
        this.context = context;
        // The fragment and context are stored before initData runs, because initData passes
        // this.context to the adapter, popup and dialog.
        this.mFragmentWithTakePhoto = fragmentWithTakePhoto;
        this.initData();

    }

    @Override
    public View initContentView() {
        this.contentView = this.layoutInflater.inflate(
                R.layout.photo_pick_holder_view, null, false);
        this.mGvPhotos = (MyGridView) this.contentView
                .findViewById(R.id.gv_images);
        return contentView;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // The null checks let initData run again without losing picked photos: a second call keeps
        // the list and only refreshes the adapter, though the popup and dialog are rebuilt each
        // time.
        if (mImagesList == null) {
            this.mImagesList = this.presenter.getInitImageDatas();
        }

        if (mAdapter == null) {
            this.mAdapter = new PhotoSelectedGridAdapter(this.context,
                    this.contentView, mImagesList, this);
            this.mGvPhotos.setAdapter(this.mAdapter);
        } else {
            this.mAdapter.notifyDataSetChanged();
        }
        // init pictures options popupwindow
        this.mPwOptions = this.presenter.initPickOptionPopwindow(this.context,
                this.layoutInflater, this.contentView, this);
        this.mPdProgress = ProgressLoadingDialog
                .newProgressLoadingDialog(this.context);
    }

    @Override
    public void addPickedImagesToGridView(List<ImageBean> images) {
    }

    @Override
    public void initEditImageDatas(List<String> imgPaths, List<Integer> fileObjIds,
                                   boolean firstTimes) {
        this.presenter.initEditImages(imgPaths,
                fileObjIds, this.mImagesList, firstTimes);

    }

    @Override
    public void updateProgressLoadingDialog(int progress, int totalProgress) {
        // Progress and total are set first, and the dialog is shown only if not yet visible, so
        // repeated updates reuse one dialog.
        mPdProgress.updateProgress(progress, totalProgress);
        if (!mPdProgress.isShowing()) {
            mPdProgress.show();
        }
    }

    @Override
    public void updateEditImageInitProgress(int progress) {
        // Reuses the total already stored in the dialog, so an earlier updateProgressLoadingDialog
        // call must have set it.
        this.updateProgressLoadingDialog(progress,
                this.mPdProgress.getmTotalProgress());
    }

    @Override
    public void dismissEditImageInitProgressDialog() {
        if (mPdProgress.isShowing()) {
            // Runs only if the dialog is showing. The task is posted with 1000 as its delay
            // argument and then closes the dialog, refreshes the grid and clears the presenter's
            // image cache, in that order.
            UIUtils.postTask(new Runnable() {

                @Override
                public void run() {
                    mPdProgress.dismiss();
                    notifyPhotosGridview();
                    PhotoPickHolderView.this.presenter
                            .clearImageCache();

                }
            }, 1000);
        }
    }

    @Override
    public void notifyPhotosGridview() {
        if (mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddPhotoOption() {
        this.showOptionsPopupWindow();

    }

    @Override
    public void onDeletePhotoOption(ImageBean imageBean) {
    }

    @Override
    public void onShowPhotoOption(List<ImageBean> imagesList, int clickPosition) {
        this.presenter
                .showPhotoDisplayPopupWindow(imagesList, clickPosition,
                        mFragmentWithTakePhoto.getV(), layoutInflater,
                        mFragmentWithTakePhoto.getScreenHeight(),
                        mFragmentWithTakePhoto.getStatusBarHeight(), false);
    }

    @Override
    public void onTakePhotoOption() {
        this.takePhoto();
        this.closeOptionsPopupWindow();
    }

    @Override
    public void onPickPhotoOption() {
        // When the presenter reports the limit is reached, only a toast appears and the options
        // popup stays open.
        if (this.presenter
                .checkImagesLimitIsExceeded(mImagesList)) {
            UIUtils.makeToast("Photos selected must less than or equal to six items");
        } else {
            // Requests at most six minus the list size. For example, a list of size 4 asks for up
            // to 2 photos; the size counts every element, including the trailing one.
            this.pickPhoto(6 - mImagesList.size());
            this.closeOptionsPopupWindow();
        }
    }

    @Override
    public void onCancelOption() {
        this.closeOptionsPopupWindow();
    }

    @Override
    public void pickPhoto(int count) {
        // Started from the fragment so the result goes to that fragment with
        // REQUEST_CODE_PICK_PHOTOS; the maximum count travels in the request_max_selected_photos
        // extra.
        Intent intent = new Intent(mFragmentWithTakePhoto.getActivity(),
                AlbumPickActiity.class);
        intent.putExtra("request_max_selected_photos", count);
        mFragmentWithTakePhoto.startActivityForResult(intent, AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS);
    }

    @Override
    public void updatePickPhoto(ArrayList<AlbumFileBean> ablumFiles) {
        this.presenter
                .decodeImageBitmap(ablumFiles);
    }

    @Override
    public void updatePhotosSelected(List<ImageBean> images) {
        addImages(images, mImagesList);
        this.notifyPhotosGridview();

    }

    @Override
    public void takePhoto() {
        mFragmentWithTakePhoto.takePohot();
    }

    @Override
    public void updateTakenPhoto(String imgPath) {
        // A null path adds nothing, but the grid is still refreshed. The new bean gets flag -1,
        // and its bitmap is loaded from the path right away on the calling thread.
        if (imgPath != null) {
            ImageBean mImageBean = new ImageBean();
            mImageBean.setImagePath(imgPath);
            mImageBean.setFlag(-1);
            mImageBean.setImage(ImageLoader
                    .getimage(imgPath));
            addImage(mImageBean, mImagesList);
        }

        this.notifyPhotosGridview();

    }

    // inserts before the last item of the list
    private void addImage(ImageBean image, List<ImageBean> result) {
        // Needs at least one element: with [A, B] the image lands at index 1, giving [A, image,
        // B]. On an empty list the index is -1 and add throws IndexOutOfBoundsException.
        result.add(result.size() - 1, image);
    }

    private void addImages(List<ImageBean> images, List<ImageBean> result) {
        for (ImageBean mBean : images) {

            this.addImage(mBean, result);
        }
    }

    @Override
    public void showOptionsPopupWindow() {

        // The guard stops a second tap from showing the popup twice; the window is dimmed to 0.5
        // alpha through the presenter before the popup appears at the bottom of contentView.
        if (mPwOptions != null && !mPwOptions.isShowing()) {

            this.presenter.changeWindowAlpha(this.context, 0.5f);
            mPwOptions.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void closeOptionsPopupWindow() {

        if (mPwOptions != null && mPwOptions.isShowing()) {
            mPwOptions.dismiss();
        }

    }

    @Override
    public List<ImageBean> getImagesList() {
        return this.mImagesList;
    }

    @Override
    public void setImagesList(List<ImageBean> images) {
        this.mImagesList = images;
    }

    @Override
    public void updateTakenPhoto2(String imgPath) {
    }

    @Override
    public void notifyPhotosGridview2() {

    }
}
