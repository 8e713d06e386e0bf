/*
 * Shows the images of one folder in a grid and collects the ones the user checks. initData creates
 * the presenter and asks it to scan, and the result arrives in getImagesRes. That method fills the
 * grid and builds the folder popup, whose selected callback swaps in another folder and clears the
 * selection. The adapter reports checked paths through chosePhotosCallBack. The done button passes
 * them to the presenter together with the host's image list and post bean, and
 * imageHandleCompleted then returns to the form.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.garterex.toafrica.activity.DemandDetailContactBuyerActivity;
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.presenter.DemandPickPhotoPresenter;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Photo picker of the contact-buyer screen: the checked images of one folder are added to the
 * host's contact post bean and image list, then the form is shown again.
 */
public class DemandDetailContactBuyerPostPickPhotoFragment extends BaseFragment<DemandPickPhotoPresenter>
        implements IDemandPickPhotoView, View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected {

    /**
     * Set in initData and used afterwards to switch screens and to reach the host's image list and
     * post bean.
     */
    private DemandDetailContactBuyerActivity activity;
    private GridView gv_photos;
    private RelativeLayout rl_buttom;
    private TextView tv_dir;
    private TextView tv_count;
    private ListImageDirPopupWindow imageDirPopupWindow;
    /**
     * Folder list from the last scan, handed to the popup.
     */
    private List<ChoosePhotosFolderBean> mImageFloders;
    /**
     * Paths checked in the current grid, replaced on each adapter callback. Null means nothing is
     * chosen; it is reset when leaving or changing folder.
     */
    private ArrayList<String> selectedImagesList;
    /**
     * Image count over the whole scan, shown as the denominator for the first grid.
     */
    private int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is built here. Loading waits for onActivityCreated, because initData
        // casts getActivity to the host type.
        v = initView(inflater, container);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.buy_demand_post_pick_photo_fragment, container, false);
        ((TextView) v.findViewById(R.id.tv_title_name)).setText(R.string.demand_post_choose_photo);
        v.findViewById(R.id.iv_title_back).setOnClickListener(this);
        v.findViewById(R.id.rl_title_right).setVisibility(View.VISIBLE);
        TextView tv_title_right = (TextView) v.findViewById(R.id.tv_title_right);
        tv_title_right.setText(R.string.demand_post_choose_done_hint);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);
        gv_photos = (GridView) v.findViewById(R.id.gv_pn_cp_photos);
        rl_buttom = (RelativeLayout) v.findViewById(R.id.rl_pn_cp_buttom);
        rl_buttom.setOnClickListener(this);
        tv_dir = (TextView) v.findViewById(R.id.tv_pn_cp_dir);
        tv_count = (TextView) v.findViewById(R.id.tv_pn_cp_count);
        return v;
    }

    @Override
    protected void initData() {
        activity = (DemandDetailContactBuyerActivity) getActivity();
        // The presenter exists even when the storage check fails. In that case getImages is never
        // called, nothing loads, and imageDirPopupWindow stays null, which the folder button
        // checks for.
        presenter = new DemandPickPhotoPresenter(this, layoutInflater);
        if (!StorageUtil.externalMemoryAvailable()) {
            UIUtils.makeToast("No External Storage");
            return;
        }
        presenter.getImages();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                // Back discards the checked paths and leaves the host's images unchanged.
                selectedImagesList = null;
                activity.switchFragmentView(DemandDetailContactBuyerActivity.FRAGMENT_POST_HOME);
                break;
            case R.id.tv_title_right:
                // Done with nothing checked only shows a toast and stays on this screen.
                if (selectedImagesList == null || selectedImagesList.isEmpty()) {
                    UIUtils.makeToast("请选择上传图片");
                    return;
                }
                // The host's image list and post bean are handed over for the presenter to update.
                // imageHandleCompleted is the view callback for when it has finished.
                presenter.handleSelectedImage(selectedImagesList, activity.getImageDatas(), activity.getContactPostBean());
                break;
            case R.id.rl_pn_cp_buttom:
                // The popup exists only after getImagesRes, so a tap before the scan finishes does
                // nothing.
                if (imageDirPopupWindow == null) {
                    return;
                }
                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_buttom_in);
                imageDirPopupWindow.showAsDropDown(rl_buttom, 0, 0);
                // Dims the whole host window while the popup is open; the dismiss listener set in
                // getImagesRes restores alpha 1.
                setWindowAlpha(0.3f);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void imageHandleCompleted() {
        // Clears the selection, shows the form again and refreshes the host's grid so the added
        // images appear.
        selectedImagesList = null;
        activity.switchFragmentView(DemandDetailContactBuyerActivity.FRAGMENT_POST_HOME);
        activity.notifyGridView();
    }

    @Override
    public void getImagesRes(ChoosePhotosBean choosePhotosBean) {
        // The progress dialog is closed first, so it also goes away when no photos are found.
        presenter.dismissProgressDialog();
        if (choosePhotosBean == null || choosePhotosBean.getmImageFloders() == null) {
            UIUtils.makeToast("No photos found!");
            return;
        }
        totalCount = choosePhotosBean.getTotalCount();
        mImageFloders = choosePhotosBean.getmImageFloders();
        File dir = new File(choosePhotosBean.getmImgDirPath());
        // dir.list returns null when the path is not a readable directory, and that becomes an
        // empty grid.
        String[] names = dir.list();
        showImages(dir, names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names)), totalCount);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The popup is full width and 70% of the screen height: 1344 px on a 1920 px display.
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.7),
                mImageFloders, LayoutInflater.from(activity).inflate(R.layout.list_images_dir, null));
        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(ChoosePhotosFolderBean floder) {
        File dir = new File(floder.getDir());
        // endsWith is case-sensitive, so a name ending in .JPG or .PNG is not listed.
        String[] names = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File d, String filename) {
                return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
            }
        });
        // Cleared before the adapter is built, so the new folder's grid starts with nothing
        // checked.
        selectedImagesList = null;
        showImages(dir, names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names)), floder.getCount());
        tv_dir.setText(floder.getName());
        imageDirPopupWindow.dismiss();
    }

    /**
     * The adapter receives the current selection and reports every change back. count is final so
     * the callback can use it as the denominator.
     */
    private void showImages(File dir, List<String> images, final int count) {
        gv_photos.setAdapter(new ChoosePhotosAdapter(activity, images, R.layout.choose_photos_grid_item, dir.getAbsolutePath(), selectedImagesList) {
            @Override
            public void chosePhotosCallBack(ArrayList<String> selectImagesList) {
                selectedImagesList = selectImagesList;
                // Checking 3 images in a folder of 24 shows 3/24.
                tv_count.setText(selectedImagesList.size() + "/" + count);
            }
        });
        // The counter restarts at 0 over count each time the grid is rebuilt.
        tv_count.setText(0 + "/" + count);
    }

    /**
     * The alpha is set on the host window's attributes, so the dimming covers the whole activity,
     * not only this fragment.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }
}
