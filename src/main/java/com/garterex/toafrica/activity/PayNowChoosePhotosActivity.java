/*
 * Lets the user pick photos from folders on external storage and hands the selected image list
 * back to the screen that started it. initInfo reads the pick limit and any earlier picks from the
 * launching intent. initData asks the presenter for images, and the presenter answers through
 * getImagesRes with a folder path, an image total and the folder list. That callback fills the
 * grid through an adapter that shares the selection list and reports changes through
 * chosePhotosCallBack, then builds the folder popup. Picking a folder in the popup rebuilds the
 * grid in selected(), and the title-bar right button checks the count against the limit before the
 * list is returned as the result.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Environment;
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
import com.garterex.toafrica.adapter.ChoosePhotosAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.ListImageDirPopupWindow;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.presenter.PayNowChoosePhotosPresenter;
import com.garterex.toafrica.view.IChoosePhotosView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the view for PayNowChoosePhotosPresenter, as the popup's folder-selection listener and
 * as the title bar's click handler.
 */
public class PayNowChoosePhotosActivity extends BaseActivity<PayNowChoosePhotosPresenter> implements View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected, IChoosePhotosView {
    //标题栏
    private ImageView iv_title_back;
    private TextView tv_title_name, tv_title_right;
    private RelativeLayout rl_title_right;
    private GridView gv_pn_cp_photos;
    private RelativeLayout rl_pn_cp_buttom;
    private TextView tv_pn_cp_dir, tv_pn_cp_count;
    //当前显示的图片文件夹
    private File mImgDir;
    //当前文件夹中的图片文件名
    private List<String> mImgs;
    /**
     * Folder list from the presenter; when it is null, getImagesRes stops before the grid or the
     * popup is built.
     */
    private List<ChoosePhotosFolderBean> mImageFloders;
    private ChoosePhotosAdapter mAdapter;
    //图片文件夹列表弹窗
    private ListImageDirPopupWindow imageDirPopupWindow;
    /**
     * Display height in pixels, measured in initView; the folder popup takes 70% of it, e.g. 1920
     * px gives a popup 1344 px tall.
     */
    private int mScreenHeight;


    /**
     * Selection shared with the current adapter. It starts as the SELECTED_IMAGES extra, is
     * replaced whenever the adapter's callback reports a new list, and is what the result carries
     * back.
     */
    ArrayList<String> selectedImagesList;

    /**
     * Image total reported by the presenter; it is shown only for the first grid, and a folder
     * pick shows that folder's own count instead.
     */
    int totalCount;
    /**
     * Upper bound on the selection; it is 0 when the extra is missing, and then any non-empty
     * selection fails the check in onClick.
     */
    int selectableImages;


    @Override
    protected void initInfo() {
        Intent intent = getIntent();
        bootModeActivity = intent.getStringExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
//获取可选择图片的最大数量和已选择过的文件名的集合
        selectableImages = intent.getIntExtra("MAX_SELECTABLE_IMAGES", 0);
        // A non-empty list left from earlier is cleared and the extra is not read again; otherwise
        // the list comes from the intent and is null when the extra is absent.
        if (selectedImagesList != null && selectedImagesList.size() > 0) {
            selectedImagesList.clear();
        } else {
            selectedImagesList = intent.getStringArrayListExtra("SELECTED_IMAGES");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.choose_photes);
        initTitleView();
        gv_pn_cp_photos = (GridView) findViewById(R.id.gv_pn_cp_photos);
        rl_pn_cp_buttom = (RelativeLayout) findViewById(R.id.rl_pn_cp_buttom);
        tv_pn_cp_dir = (TextView) findViewById(R.id.tv_pn_cp_dir);
        tv_pn_cp_count = (TextView) findViewById(R.id.tv_pn_cp_count);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        mScreenHeight = outMetrics.heightPixels;
        initEvent();
    }

    //点击事件
    private void initEvent() {
        rl_pn_cp_buttom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The popup exists only after getImagesRes received a folder list, so taps before
                // that, or after a null list, do nothing.
                if (imageDirPopupWindow == null) {
                    return;
                }
                //popvp指定动画style
                imageDirPopupWindow.setAnimationStyle(R.style.anim_pop_pay_now);
                // Drops the popup from the bottom bar's lower edge with no offset; the dimming set
                // below is undone by the dismiss listener set in initListDirPopupWindw.
                imageDirPopupWindow.showAsDropDown(rl_pn_cp_buttom, 0, 0);
                //让界面变成阴影效果
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //半透明
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }


    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        rl_title_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        tv_title_name.setText("Choose photos");
        tv_title_right.setText(getResources().getString(R.string.shopcart_title_right_done));
        iv_title_back.setOnClickListener(this);
        rl_title_right.setVisibility(View.VISIBLE);
        rl_title_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created before the storage check, so it is set even when no storage is
        // mounted and nothing is loaded.
        presenter = new PayNowChoosePhotosPresenter(this, layoutInflater);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            displayToast("暂无外部存储!");
            return;
        }
        // The presenter reports back through getImagesRes, which fills the grid.
        presenter.getImages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Leaves through finish() rather than onBackPressed(), unlike the done path below.
                activityStack.remove(this);
                finish();
                break;
            case R.id.rl_title_right:
                // Rejects a null or empty selection; with a limit of 3, four picks also stay on
                // the screen with a toast, while one to three picks leave through onBackPressed.
                if (selectedImagesList == null || selectedImagesList.size() == 0) {
                    displayToast("Please select a picture!");
                    break;
                }
                if (selectedImagesList.size() > selectableImages) {
                    displayToast("Please select less or equal " + selectableImages + " images!");
                    break;
                }
                onBackPressed();
                break;
        }
    }

    /**
     * 返回
     * 将选择的图片集合传递给之前的界面
     */
    @Override
    protected void toBootModeActivityResult() {
        // Runs the base version first, then reuses the launching intent to carry the selection
        // under RESULT_KEY with RESULT_CODE_SELECT_PHOTOS; a null selection is passed as it is.
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        intent.putStringArrayListExtra(CommonConstants.RESULT_KEY, selectedImagesList);
        setResult(CommonConstants.RESULT_CODE_SELECT_PHOTOS, intent);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void getImagesRes(ChoosePhotosBean bean) {
        // The folder path is set before the null check below, but the grid is filled only after
        // that check passes.
        mImgDir = new File(bean.getmImgDirPath()); //打开指定文件夹，完成很多图片的赋值过程
        totalCount = bean.getTotalCount(); //需要在我们的选项中显示出总共包含的图片的张数
        mImageFloders = bean.getmImageFloders();
        // A null folder list stops here, so neither the grid nor the popup is built and the bottom
        // bar stays inert.
        if (mImageFloders == null) {
            displayToast("没有数据!");
            return;
        }
        dataTOView(); //将数据放到视图上
        initListDirPopupWindw(); //初始化我们的ListDirPopupWindow
    }

    //将当前文件夹的图片显示到网格中
    private void dataTOView() {
        if (mImgDir == null) {
            displayToast(R.string.choose_photos_no);
            return;
        }
        // Lists every entry of the folder with no extension filter, unlike selected().
        mImgs = Arrays.asList(mImgDir.list());

        // The adapter gets the folder path and the current selection; the anonymous override
        // stores whatever list it reports back.
        mAdapter = new ChoosePhotosAdapter(getApplicationContext(), mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
            public void chosePhotosCallBack(ArrayList<String> list) { //实现接口，通过回调得到选择后图片的列表
                selectedImagesList = list;
            }
        };
        gv_pn_cp_photos.setAdapter(mAdapter);
        // Shows the presenter's total rather than this folder's entry count.
        tv_pn_cp_count.setText(totalCount + "张");
    }

    private void initListDirPopupWindw() {
        // Full width and 70% of the screen height; a new popup is built each time getImagesRes
        // gets this far.
        imageDirPopupWindow = new ListImageDirPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImageFloders, LayoutInflater.from(this).inflate(R.layout.list_dir, null));
        // Restores full opacity whenever the popup closes, including the dismiss called at the end
        // of selected().
        imageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                //弹出popupwindow后如果发生点击其他区域消失popupwindow事件让界面恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //非透明
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });

        // Folder picks from the popup come back to selected() on this activity.
        imageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selected(ChoosePhotosFolderBean floder) {
        // Re-lists the chosen folder, keeping only names ending in .jpg, .png or .jpeg; the match
        // is case-sensitive, so photo.JPG is left out.
        mImgDir = new File(floder.getDir());
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") ||
                        filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                    return true;
                }
                return false;
            }
        }));
        // Shares selectedImagesList, and its callback replaces the field with the adapter's list,
        // as in dataTOView().
        mAdapter = new ChoosePhotosAdapter(getApplicationContext(), mImgs, R.layout.choose_photos_grid_item, mImgDir.getAbsolutePath(), selectedImagesList) {
            //实现接口，通过回调得到选择后图片的列表
            public void chosePhotosCallBack(ArrayList<String> list) {
                selectedImagesList = list;
            }
        };
        gv_pn_cp_photos.setAdapter(mAdapter);
        // The count shown comes from the folder bean, not from the size of the filtered list.
        tv_pn_cp_count.setText(floder.getCount() + "张");
        //设定当前的显示文件夹名字
        tv_pn_cp_dir.setText(floder.getName());
        // Closing the popup fires the dismiss listener, which restores the window's opacity.
        imageDirPopupWindow.dismiss();

    }
}
