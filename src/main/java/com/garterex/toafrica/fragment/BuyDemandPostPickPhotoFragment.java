/*
 * Lets the user choose photos for a buy demand post from device folders. initData asks the
 * presenter to scan images if external storage is available, and the presenter answers through
 * getImagesRes, which fills the grid from one folder and builds a folder-list popup. Tapping the
 * bottom bar opens the popup and dims the window; choosing a folder rebuilds the grid from its
 * image files and clears the selection, and dismissing restores the window. The grid adapter
 * reports the selection through chosePhotosCallBack, Done hands it with the activity's bean to
 * presenter.handleSelectedImage, and imageHandleCompleted switches the activity to view 1.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.DemandPickPhotoPresenter;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuyDemandPostPickPhotoFragment extends BaseFragment<DemandPickPhotoPresenter> implements IDemandPickPhotoView, View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected{

    private static final String TAG = BuyDemandPostPickPhotoFragment.class.getSimpleName();

    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";

    // Views
    private ImageView iv_title_back;
    private RelativeLayout rl_title_right;
    private TextView tv_title_name;
    private TextView tv_title_right;
    private GridView gv_photos;
    private TextView tv_dir;
    private TextView tv_count;

    /**
     * Null until getImagesRes sets it, and set back to null by release; while null, the bottom-bar
     * click does nothing.
     */
    private List<ChoosePhotosFolderBean> mImageFloders;
    private File mImgDir;
    private List<String> mImgs;
    private ChoosePhotosAdapter mAdapter;

    private int totalCount;
    /**
     * Replaced by the adapter callback on each change; null means nothing has been chosen, which
     * makes Done show a toast instead of submitting.
     */
    private ArrayList<String> selectedImagesList;// Checked image list.
    private List<ImageBean> postImagesListBean;
    private BuyDemandPostBean demandPostBean;
    private BuyDemandPostActivity activity;

    // Layout view
    private RelativeLayout rl_buttom;
    private ListImageDirPopupWindow imageDirPopupWindow;


    private int selectMaxImages;// Set max selection images.
    private int selectableImages;// Selectable images.


    /**
     * A list set here is given to the first adapter built in updateView as the preselection;
     * choosing another folder discards it.
     */
    public void setSelectedImagesList(ArrayList<String> selectedImagesList) {
        this.selectedImagesList = selectedImagesList;
    }

    /**
     * Inflates through initView only; data loading waits for onActivityCreated because initData
     * casts getActivity to BuyDemandPostActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = initView(inflater, container);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initEvent only attaches the bottom-bar listener; the popup it opens is built later, when
        // getImagesRes runs.
        initData();
        initEvent();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {

        v = inflater.inflate(R.layout.buy_demand_post_pick_photo_fragment, container, false);

        iv_title_back = (ImageView) v.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) v.findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) v.findViewById(R.id.tv_title_right);
        rl_title_right = (RelativeLayout) v.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        tv_title_name.setText(R.string.demand_post_choose_photo);
        tv_title_right.setText(getResources().getString(R.string.demand_post_choose_done_hint));
        iv_title_back.setOnClickListener(this);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);

        gv_photos = (GridView) v.findViewById(R.id.gv_pn_cp_photos);
        rl_buttom = (RelativeLayout) v.findViewById(R.id.rl_pn_cp_buttom);
        tv_dir = (TextView) v.findViewById(R.id.tv_pn_cp_dir);
        tv_count = (TextView) v.findViewById(R.id.tv_pn_cp_count);

        return v;
    }



    @Override
    public void initData() {

        activity = (BuyDemandPostActivity) getActivity();
        demandPostBean = activity.getDemandPostBean();

        presenter = new DemandPickPhotoPresenter(this, layoutInflater);

        // Without external storage the presenter is never asked for images, so getImagesRes and
        // the popup never happen and the grid stays empty.
        if (!StorageUtil.externalMemoryAvailable()) {
            UIUtils.makeToast("No External Storage");
            return;
        }

        presenter.getImages();
    }

    private void initEvent() {

        rl_buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // imageDirPopupWindow is created only after mImageFloders is set, so this check
                // also keeps the popup from being used before it exists.
                if (mImageFloders == null) {
                    return;
                }

                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);

                imageDirPopupWindow.showAsDropDown(rl_buttom, 0, 0);

                // Set window background color
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                // Dims the activity to 30% while the popup is open; the popup's dismiss listener
                // sets it back to 1.0.
                layoutParams.alpha = 0.3f;
                activity.getWindow().setAttributes(layoutParams);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_back:// back

                // Back returns the activity to view 1 and drops the selection, so the next visit
                // starts with nothing chosen.
                this.activity.switchFragmentView(1);
                if(selectedImagesList != null) {
                    selectedImagesList.clear();
                    selectedImagesList = null;
                }
                break;
            case R.id.tv_title_right:// done

                if(selectedImagesList == null){

                    Log.d(TAG, "selectedImagesList is null");
                    UIUtils.makeToast("请选择上传图片");
                    return;
                }
                // Drops the folder list and adapter before the hand-off, after which the
                // bottom-bar click does nothing.
                release();
                Log.d(TAG, "==>selectedImagesList : " + selectedImagesList + " : ====> size : " + selectedImagesList.size());
                UIUtils.dip2px(100);
                UIUtils.dip2px(100);

                ImageLoader.getInstance();
                // The presenter works on the chosen paths and the shared bean, then calls
                // imageHandleCompleted.
                presenter.handleSelectedImage(selectedImagesList, postImagesListBean, demandPostBean);
                break;
        }
    }

    /**
     * Clearing the list also empties the list object the adapter was given, and nulling it makes
     * the next visit start empty.
     */
    @Override
    public void imageHandleCompleted() {
        Log.d(TAG, "imageHandleCompleted");
        activity.switchFragmentView(1);
        selectedImagesList.clear();
        selectedImagesList = null;
    }


    private void release() {
        if (mImageFloders != null) {
            mImageFloders.clear();
            mImageFloders = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    @Override
    public void getImagesRes(ChoosePhotosBean choosePhotosBean) {

        // The progress dialog is dismissed before any result check, so it closes even when no
        // photos are found.
        presenter.dismissProgressDialog();

        if (choosePhotosBean == null) {
            UIUtils.makeToast("No photos found!");
            return;
        }

        // totalCount becomes the denominator of the counter, for example "0/120" before any
        // selection.
        this.mImgDir = new File(choosePhotosBean.getmImgDirPath());
        this.totalCount = choosePhotosBean.getTotalCount();
        this.mImageFloders = choosePhotosBean.getmImageFloders();
        if(this.mImageFloders == null){
            UIUtils.makeToast("No photos found 2!");
            return;
        }
        // The grid is filled before the popup is built; the popup needs mImageFloders, which was
        // checked just above.
        updateView();
        initListDirPopupWindow();
    }

    private void updateView() {
        if (mImgDir == null) {
            UIUtils.makeToast("No Photos!");
            return;
        }
        // Unlike selected, this listing has no extension filter. The fixed-size list from
        // Arrays.asList is copied into an ArrayList so the adapter gets a resizable list.
        mImgs = Arrays.asList(mImgDir.list());
        mImgs = new ArrayList<String>(mImgs);
        // The preselection list is passed in, and each selection change rewrites the counter, for
        // example 3 chosen out of 120 shows "3/120".
        mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectImagesList) {
                selectedImagesList = selectImagesList;
                tv_count.setText(selectedImagesList.size() + "/" + totalCount);
            }
        };
        gv_photos.setAdapter(mAdapter);
        tv_count.setText(0 + "/" + totalCount);
    }

    @Override
    public void onResume() {
        // Refreshes the grid when the fragment becomes visible again so checked states are drawn
        // again.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    private void initListDirPopupWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The popup is full width and 70% of the screen height; on a 1920-pixel-high display that
        // is 1344 pixels.
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.7), mImageFloders, LayoutInflater.from(context).inflate(R.layout.list_images_dir, null));
        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity, undoing the 0.3 dimming applied when the popup was shown.
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        // Set selected
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(final ChoosePhotosFolderBean floder) {
        mImgDir = new File(floder.getDir());
        // Only names ending in .jpg, .png or .jpeg are kept, and the check is case-sensitive, so
        // "IMG.JPG" is left out.
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                    return true;
                return false;
            }
        }));

        // Changing folder discards the earlier selection, and the new adapter gets no
        // preselection; the counter's denominator becomes the folder's count, for example "0/40"
        // for a folder of 40.
        selectedImagesList = null;
        mAdapter = new ChoosePhotosAdapter(activity, mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), null) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectImagesList) {

                selectedImagesList = selectImagesList;
                tv_count.setText(selectedImagesList.size() + "/" + floder.getCount());
            }
        };
        gv_photos.setAdapter(mAdapter);
        tv_count.setText(0 + "/" + floder.getCount());
        tv_dir.setText(floder.getName());
        // Dismissing fires the dismiss listener, which restores the window's opacity.
        imageDirPopupWindow.dismiss();
    }
}
