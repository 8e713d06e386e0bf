/*
 * Manages a set of photos in one of two layouts: a grid adapter backed by mImagesList, or a picker
 * view of slots whose beans are shared with mPhotoPickList. isNewPickMode chooses which layout
 * every operation reads and writes. Adding a photo opens an options popup; taking a photo goes to
 * the host fragment or activity chosen by mode, and picking one launches AlbumPickActiity for a
 * result. Results come back through updatePickPhoto, updatePhotosSelected and
 * updateTakenPhoto/updateTakenPhoto2, which fill the active layout and refresh it. Removed photos'
 * ids collect in mImageDeleteIds or mImageDeleteIds2 for the caller to read, and images for
 * editing load through the presenter behind a progress dialog.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.adapter.PhotoSelectedGridAdapter;
import com.garterex.toafrica.adapter.PhotosPickerAdapter;
import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.PhotosPickerView;
import com.garterex.toafrica.framework.view.ProgressLoadingDialog;
import com.garterex.toafrica.model.PhotoPickHolderModel;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
import com.garterex.toafrica.presenter.PhotoPickHolderPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoPickHolderView extends BaseHolderView<PhotoPickHolderPresenter, PhotoPickHolderModel> implements IPhotoPickHolderView, PhotoSelectedGridAdapter.OnPhotoOptionListener ,
        PhotoPickHolderModel.OnPopupOptionListener, PhotosPickerAdapter.OnPhotoPickOptionListener {

    private static final String TAG = BasePhotoPickHolderView.class.getSimpleName();
    private MyGridView mGvPhotos;
    private PhotoSelectedGridAdapter mAdapter;
    private PhotosPickerAdapter mPickAdapter;
    private Context context;
    private List<ImageBean> mImagesList;
    private List<ImageBean> mImagesList2;
    private List<Integer> mImageDeleteIds;
    private List<Integer> mImageDeleteIds2;
    /**
     * Once initData has run, this is the same list object as the picker adapter's listData, so
     * slot changes made here show in the picker view.
     */
    private List<PhotoPickDataBean> mPhotoPickList;
    private PopupWindow mPwOptions;
    private ProgressLoadingDialog mPdProgress;

    private int mode;
    private BaseFragmentWithTakePhoto<?> mFragmentWithTakePhoto;
    private BaseFragmentActivityWithTakePhoto<?> mFragmentActivityWithTakePhoto;
    private boolean isNewPickMode; //是否使用新的图片选择模式
    /**
     * Set by toPickPhoto and reset by updateTakenPhoto2.
     */
    private int currentPhotoTaken = -1;//当前拍照的item位置，-1表示无
    /**
     * When not -1, pickPhoto ignores its argument and derives the limit from this value.
     */
    public int max_photo_num = -1;//允许添加最大图片数量

    private PhotosPickerView photosPickerView;

    public boolean isNewPickMode() {
        return isNewPickMode;
    }

    /**
     * Only stores the flag; the visible layout follows it once resetView runs.
     */
    public void setNewPickMode(boolean newPickMode) {
        isNewPickMode = newPickMode;
    }


    /**
     * Mode 0 expects fragment to be a BaseFragmentWithTakePhoto and mode 1 a
     * BaseFragmentActivityWithTakePhoto. Any other mode throws IllegalArgumentException, and a
     * mismatched object fails the cast with ClassCastException. The same mode later picks the host
     * in onShowPhotoOption, pickPhoto and takePhoto.
     */
    public BasePhotoPickHolderView(Context context, int mode, Object fragment){
        super(context);
        this.context = context;
        this.mode = mode;

        switch (mode){
            case 0:
                mFragmentWithTakePhoto =(BaseFragmentWithTakePhoto<?>) fragment;
                break;
            case 1:
                mFragmentActivityWithTakePhoto = (BaseFragmentActivityWithTakePhoto<?>) fragment;
                break;
            default:
                throw new IllegalArgumentException();
        }

        // initData uses mGvPhotos, contentView and mPickAdapter, so initContentView must already
        // have run by this point, or those calls fail with NullPointerException.
        initData();
    }

    @Override
    public View initContentView() {
        contentView = layoutInflater.inflate(R.layout.photo_pick_holder_view, null, false);
        mGvPhotos = (MyGridView) contentView.findViewById(R.id.gv_images);
        photosPickerView = (PhotosPickerView) contentView.findViewById(R.id.ppv_photo_pickview);
        photosPickerView.setOnPhotoPickOptionListener(this);
        photosPickerView.initData();
        // initData takes this adapter's listData as mPhotoPickList, so the picker slots and this
        // class share the same beans.
        mPickAdapter = photosPickerView.getmAdapter();
        return contentView;
    }

    @Override
    public void initData() {
        // The presenter is recreated on every call, while the lists and grid adapter are created
        // only when still null. A repeated call therefore keeps the current images and just
        // refreshes the grid.
        presenter = new PhotoPickHolderPresenter(this, layoutInflater);
        if (mImagesList == null){
            mImagesList = presenter.getInitImageDatas();
        }
        if (mImageDeleteIds == null){
            mImageDeleteIds = new ArrayList<>();
        }

        if (mImageDeleteIds2 == null){
            mImageDeleteIds2 = new ArrayList<>();
        }

        if(mAdapter == null){
            mAdapter = new PhotoSelectedGridAdapter(context, contentView, mImagesList, this);
            mGvPhotos.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        // The popup and the progress dialog are rebuilt on each call.
        mPwOptions = presenter.initPickOptionPopwindow(context, layoutInflater, contentView, this);
        mPdProgress = ProgressLoadingDialog.newProgressLoadingDialog(context);

        mPhotoPickList = (List<PhotoPickDataBean>) mPickAdapter.listData;
        // Rebuilds mImagesList2 from the slots already marked picked, before resetView shows the
        // layout for the current mode.
        mImagesList2 = getPickedPhotoImageList();

        resetView();
    }

    public void resetView() {
        if(!isNewPickMode()) {
            mGvPhotos.setVisibility(View.VISIBLE);
            photosPickerView.setVisibility(View.GONE);
        }else{
            mGvPhotos.setVisibility(View.GONE);
            photosPickerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEditImageDatas(List<String> urls, List<Integer> ids, boolean isPropagate) {
        if(!isNewPickMode()) {
            presenter.initEditImages(urls, ids, mImagesList, isNewPickMode());
        }else{
            presenter.initEditImages(urls, ids, mImagesList2, isNewPickMode());
        }
    }

    @Override
    public void updateProgressLoadingDialog(int val, int total) {
        mPdProgress.updateProgress(val, total);
        if(!mPdProgress.isShowing()){
            mPdProgress.show();
        }
    }

    @Override
    public void updateEditImageInitProgress(int val) {
        // Keeps the total already stored in the dialog and only moves the current value.
        updateProgressLoadingDialog(val, mPdProgress.getmTotalProgress());
    }

    @Override
    public void dismissEditImageInitProgressDialog() {
        // Nothing is refreshed or cleared when the dialog is not showing. The posted task
        // dismisses the dialog, then in new mode copies mImagesList2 into the slots before
        // redrawing, and clears the presenter's image cache last.
        if(mPdProgress.isShowing()){
            UIUtils.postTask(new Runnable() {
                @Override
                public void run() {
                    mPdProgress.dismiss();
                    if(!isNewPickMode()) {
                        notifyPhotosGridview();
                    }else {
                        updatePickEditImageList();
                        notifyPhotosGridview2();
                    }
                    presenter.clearImageCache();
                }
            }, 1000);
        }
    }

    @Override
    public void notifyPhotosGridview() {
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyPhotosGridview2() {
        if(mPickAdapter != null){
            mPickAdapter.notifyDataSetChanged();
            mPickAdapter.notifyAllViewData();
        }
    }

    @Override
    public void onAddPhotoOption() {
        showOptionsPopupWindow();
    }

    @Override
    public void onDeletePhotoOption(ImageBean imageBean) {
        // Only records the id; nothing in this method removes the bean from mImagesList.
        mImageDeleteIds.add(imageBean.getId());
    }

    public List<Integer> getmImageDeleteIds() {
        return mImageDeleteIds;
    }

    @Override
    public void onShowPhotoOption(List<ImageBean> imageBeens, int clickedPosition) {
        switch(mode){
            case 0:
                if(mFragmentWithTakePhoto != null){
                    presenter.showPhotoDisplayPopupWindow(imageBeens, clickedPosition, mFragmentWithTakePhoto.getV(), layoutInflater, mFragmentWithTakePhoto.getScreenHeight()
                            ,mFragmentWithTakePhoto.getStatusBarHeight(), isNewPickMode());
                }
                break;
            case 1:
                if(mFragmentActivityWithTakePhoto != null){
                    presenter.showPhotoDisplayPopupWindow(imageBeens, clickedPosition, mFragmentActivityWithTakePhoto.getV(), layoutInflater, mFragmentActivityWithTakePhoto.getScreenHeight()
                            ,mFragmentActivityWithTakePhoto.getStatusBarHeight(), isNewPickMode());
                }
                break;
        }
    }

    @Override
    public void onTakePhotoOption() {
        takePhoto();
        // The popup closes right after the host's capture is started.
        closeOptionsPopupWindow();
    }

    @Override
    public void onPickPhotoOption() {
        // Old mode allows 6 minus the grid list size, e.g. 4 entries give 2. New mode allows 5
        // minus the picked count, e.g. 2 picked give 3. When the presenter reports the limit
        // exceeded, a toast shows and the popup stays open, because the method returns before
        // closing it.
        if(!isNewPickMode()) {
            if(presenter.checkImagesLimitIsExceeded(mImagesList)){
                UIUtils.makeToast("Photos selected must less than or equal to six items");
                return;
            }
            pickPhoto(6 - mImagesList.size());
        }else{
            if(presenter.checkImagesLimitIsExceeded2((List<PhotoPickDataBean>) mPickAdapter.listData)){
                UIUtils.makeToast("Photos selected must less than or equal to six items");
                return;
            }
            pickPhoto(5 - presenter.countImagesPicked2((List<PhotoPickDataBean>) mPickAdapter.listData));
        }
        closeOptionsPopupWindow();
    }

    @Override
    public void onCancelOption() {
        closeOptionsPopupWindow();
    }

    @Override
    public void pickPhoto(int maxNum) {
        // A set max_photo_num replaces maxNum with max_photo_num minus the grid list size plus 1,
        // e.g. 9 and 4 entries give 6. The grid list is used here even in new pick mode.
        if(-1 != max_photo_num){
            maxNum = max_photo_num - mImagesList.size()+1;
        }
        // Both branches put the limit under REQUEST_DATA_MAX_SELECTED_PHOTOS and start
        // AlbumPickActiity from the host with REQUEST_CODE_PICK_PHOTOS; any other mode starts
        // nothing.
        switch(mode){
            case 0:
                Intent intent = new Intent(mFragmentWithTakePhoto.getActivity(), AlbumPickActiity.class);
                intent.putExtra(AlbumPickActiity.REQUEST_DATA_MAX_SELECTED_PHOTOS, maxNum);
                mFragmentWithTakePhoto.startActivityForResult(intent, AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS);
                break;
            case 1:
                Intent intent2 = new Intent(mFragmentActivityWithTakePhoto, AlbumPickActiity.class);
                intent2.putExtra(AlbumPickActiity.REQUEST_DATA_MAX_SELECTED_PHOTOS, maxNum);
                mFragmentActivityWithTakePhoto.startActivityForResult(intent2, AlbumPickActiity.REQUEST_CODE_PICK_PHOTOS);
                break;
        }
    }

    @Override
    public void updatePickPhoto(ArrayList<AlbumFileBean> list) {
        Log.d(TAG, "updatePickPhoto ==========》 : " + list);
        // Decoding goes to the presenter with the raw album entries.
        presenter.decodeImageBitmap(list);
    }

    @Override
    public void updatePhotosSelected(List<ImageBean> list) {
        Log.d(TAG, "updatePhotosSelected ==========》 : " + list);
        Log.d(TAG, "isNewPickMode() ==========》 : " + isNewPickMode());
        // Routes the decoded images to the layout of the current mode.
        if(!isNewPickMode()) {
            addImages(list, mImagesList);
            notifyPhotosGridview();
        }else{
            addPickedImagesToGridView(list);
        }
    }

    @Override
    public void addPickedImagesToGridView(List<ImageBean> list) {
        List<PhotoPickDataBean> pickDataBeanList = (List<PhotoPickDataBean>) mPickAdapter.listData;
        Log.d(TAG, "pickDataBeanList ==========》 : " + pickDataBeanList);
        // m is the next index in list and n is m + 1, the number of images needed to fill the
        // current empty slot. Empty slots fill in order: slots picked, empty, empty, picked, empty
        // with two images fill the second and third slots and leave the last one empty. A null
        // list fills nothing, but the view is still refreshed.
        int m = 0;
        int n = 1;
        for(PhotoPickDataBean bean : pickDataBeanList){
            if(!bean.isPicked()){
                if(null == list || list.size() < n){
                    break;
                }
                bean.setPicked(true);
                bean.setIamgeBean(list.get(m));
                m++;
                n++;
            }
        }
        notifyPhotosGridview2();
    }

    @Override
    public void takePhoto() {
        // Delegates capture to the host chosen by mode; any other mode does nothing.
        switch (mode){
            case 0:
                mFragmentWithTakePhoto.takePohot();
                break;
            case 1:
                mFragmentActivityWithTakePhoto.takePohot();
                break;
        }
    }

    @Override
    public void updateTakenPhoto(String path) {
        // A null path adds nothing but still refreshes the grid. Otherwise the bean gets flag -1
        // and a bitmap decoded from the path by ImageLoader.getimage.
        if(path != null){
            ImageBean bean = new ImageBean();
            bean.setImagePath(path);
            bean.setFlag(-1);
            bean.setImage(ImageLoader.getimage(path));
            addImage(bean, mImagesList);
        }

        notifyPhotosGridview();
    }

    @Override
    public void updateTakenPhoto2(String path) {
        if(path != null){
            ImageBean bean = new ImageBean();
            bean.setImagePath(path);
            bean.setFlag(-1);
            bean.setImage(ImageLoader.getimage(path));
            // Uses the slot remembered by toPickPhoto; if currentPhotoTaken is still -1, get(-1)
            // throws IndexOutOfBoundsException.
            PhotoPickDataBean pickDataBean = (PhotoPickDataBean) mPickAdapter.listData.get(currentPhotoTaken);
            pickDataBean.setPicked(true);
            pickDataBean.setIamgeBean(bean);
        }
        notifyPhotosGridview2();
        // Cleared even when path is null, so the next capture needs another toPickPhoto.
        currentPhotoTaken = -1;
    }

    //添加照片
    private void addImage(ImageBean image, List<ImageBean> list) {
        // Inserts just before the current last element, so whatever entry is last stays last. The
        // list must not be empty, since size()-1 is then -1 and add throws
        // IndexOutOfBoundsException.
        list.add(list.size()-1, image);
    }
    //添加多张照片
    private void addImages(List<ImageBean> images, List<ImageBean> list) {
        // Each image goes before the last element, so the added images keep their order.
        for (ImageBean image : images) {
            addImage(image, list);
        }
    }

    @Override
    public void showOptionsPopupWindow() {
        if(mPwOptions != null && !mPwOptions.isShowing()){
            // The host window is dimmed to half alpha before the popup is shown at the bottom, and
            // only when the popup is not already visible.
            presenter.changeWindowAlpha(context, 0.5F);
            mPwOptions.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void closeOptionsPopupWindow() {
        if(mPwOptions != null && mPwOptions.isShowing()){
            mPwOptions.dismiss();
        }
    }

    @Override
    public List<ImageBean> getImagesList() {
        return mImagesList;
    }

    @Override
    public void setImagesList(List<ImageBean> list) {
        this.mImagesList = list;
    }

    @Override
    public void initEvent() {

    }

    public List<PhotoPickDataBean> getmPhotoPickList() {
        return mPhotoPickList;
    }

    public void setmPhotoPickList(List<PhotoPickDataBean> mPhotoPickList) {
        this.mPhotoPickList = mPhotoPickList;
    }

    public List<Integer> getmImageDeleteIds2() {
        return mImageDeleteIds2;
    }

    public void setmImageDeleteIds2(List<Integer> mImageDeleteIds2) {
        this.mImageDeleteIds2 = mImageDeleteIds2;
    }

    public List<ImageBean> getmImagesList2() {
        // Rebuilds from the slots on each call, so a list stored by setmImagesList2 is replaced on
        // the next read.
        return getPickedPhotoImageList();
    }

    public void setmImagesList2(List<ImageBean> mImagesList2) {
        this.mImagesList2 = mImagesList2;
    }

    public List<ImageBean> getPickedPhotoImageList(){
        // A fresh list replaces the field each time. It holds the picked slots' beans in slot
        // order, and it is empty when no slot is picked.
        mImagesList2 = new ArrayList<>();
        Log.d(TAG, "getPickedPhotoImageList : " + mImagesList2);
        for(PhotoPickDataBean photoPickDataBean : mPhotoPickList){
            if(photoPickDataBean.isPicked()){
                mImagesList2.add(photoPickDataBean.getIamgeBean());
            }
        }
        return mImagesList2;
    }

    public int getCurrentClickPosition(int position){
        mPhotoPickList.size();
        // Subtracts one from position for each unpicked slot visited. The loop bound reads the
        // original position.
        int clickPosition = position;
        // For example, slots picked, empty, picked and position 2 give 2 - 1 = 1, the index of
        // that slot's bean in getPickedPhotoImageList. position must be below the slot count.
        for (int i = 0; i <= position; i++){
            if(!mPhotoPickList.get(i).isPicked()){
                clickPosition --;
            }
        }
        return clickPosition;
    }

    public void updatePickEditImageList(){
        // Copies the beans in order into the first slots and marks them picked, whatever those
        // slots held before. Beans beyond the slot count are ignored: three beans and six slots
        // fill slots 0 to 2 and leave 3 to 5 unchanged.
        List<ImageBean> tempList = mImagesList2;
        int m = 0;
        for (ImageBean bean : tempList) {
            Log.d(TAG, "updatePickEditImageList : " + bean);
            if (m < mPhotoPickList.size()) {
                mPhotoPickList.get(m).setIamgeBean(bean);
                mPhotoPickList.get(m).setPicked(true);
                m++;
            }
        }
    }

    @Override
    public void onPhotoClicked(int position, PhotosPickerAdapter.ViewHolder holder, PhotoPickDataBean dataBean) {
        Log.d(TAG, "000   onPhotoClicked              : " + position + " , " + dataBean.isPicked());
        // The picked-image list and the translated index line up, so the display popup opens at
        // the clicked photo.
        List<ImageBean> imageBeens = getmImagesList2();
        int clickPosition = getCurrentClickPosition(position);
        Log.d(TAG, "111   currentClickPosition \t\t  : " + clickPosition);
        Log.d(TAG, "222   onPhotoClicked : imageBeens : " + imageBeens.size() + " : " + imageBeens);
        onShowPhotoOption(imageBeens, clickPosition);
    }

    @Override
    public void toPickPhoto(int position, PhotosPickerAdapter.ViewHolder holder, PhotoPickDataBean dataBean) {
        Log.d(TAG, "onPhotoClicked : " + position + " , " + dataBean.isPicked());
        // Remembers the slot so that a photo taken from the popup lands in it through
        // updateTakenPhoto2.
        currentPhotoTaken = position;
        showOptionsPopupWindow();
    }

    @Override
    public void toDeletePhoto(int position, PhotosPickerAdapter.ViewHolder holder, PhotoPickDataBean dataBean) {
        Log.d(TAG, "onPhotoClicked : " + position + " , " + dataBean.isPicked());
        // The id is read before the bean is cleared, since the bean is set to null on the next
        // lines. After the refresh, the slot shows as empty.
        mImageDeleteIds2.add(dataBean.getIamgeBean().getId());
        dataBean.setPicked(false);
        dataBean.setIamgeBean(null);
        notifyPhotosGridview2();
    }
}
