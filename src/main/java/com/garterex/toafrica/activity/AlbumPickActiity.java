/*
 * Hosts the photo picker as three fragments (main, sub and preview), switched by integer tags that
 * serve as string keys into the inherited mapFragments. The fragments call back through
 * AlbumFragmentControllListener to move between each other, to share the picture and directory
 * lists held here, and to read or replace the selection. finishWithData returns the selection to
 * the caller. The back key returns from sub or preview to main, and it leaves the activity only
 * from main.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.fragment.AlbumBaseFragment;
import com.garterex.toafrica.fragment.AlbumMainFragment;
import com.garterex.toafrica.fragment.AlbumPreviewFragment;
import com.garterex.toafrica.fragment.AlbumSubFragment;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumPresenter;
import com.garterex.toafrica.view.IAlbumView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlbumPickActiity extends BaseFragmentActivity<AlbumPresenter> implements IAlbumView, AlbumBaseFragment.AlbumFragmentControllListener {

    /**
     * Intent extra key for the cap on selected photos. DEFAULT_MAX_PHOTO (6) applies when the
     * launcher omits it.
     */
    public static final String REQUEST_DATA_MAX_SELECTED_PHOTOS = "request_max_selected_photos";
    public static final int REQUEST_CODE_PICK_PHOTOS = 9001;
    public static final int DEFAULT_MAX_PHOTO = 6;

    public static final String RESULT_DATA_SELECTED_PHOTOS = "result_selected_photos";


    private AlbumMainFragment mMainFragment;
    private AlbumSubFragment mSubFragment;
    private AlbumPreviewFragment mPreviewFragment;
    private List<AlbumFileBean> allAlbumFileBeans;//所有照片
    private Set<String> allAlbumDirs;//所有的文件夹
    private List<AlbumDirBean> allAlbumDirBeans;//所有的文件夹对象
    /**
     * Starts as an empty list so that checkMaxSelectedExceeded can read its size before any photo
     * is picked.
     */
    private ArrayList<AlbumFileBean> albumFileSelected = new ArrayList<>();//选中的照片
    private int mMaxSelectedLimit;

    //当前Fragment标签
    public static final int FRAGMENT_TAG_ALBUM_MAIN = 1;
    public static final int FRAGMENT_TAG_ALBUM_SUB = 2;
    public static final int FRAGMENT_TAG_ALBUM_PREVIEW = 3;
    /**
     * Lets onBackPressed choose between leaving and returning to main. updateCurrentFragmentTag
     * keeps it in step.
     */
    private int mCurrentFragmentTag = FRAGMENT_TAG_ALBUM_MAIN;

    @Override
    protected void initInfo() {
        mMaxSelectedLimit = getIntent().getIntExtra(REQUEST_DATA_MAX_SELECTED_PHOTOS, DEFAULT_MAX_PHOTO);
    }

    @Override
    protected void initFragmentView() {
        // Each fragment gets this activity as its controller. The map keys are the tag numbers as
        // strings, for example "1" for main.
        mMainFragment = new AlbumMainFragment(this);
        mSubFragment = new AlbumSubFragment(this);
        mPreviewFragment = new AlbumPreviewFragment(this);
        mapFragments.put(FRAGMENT_TAG_ALBUM_MAIN + "", mMainFragment);
        mapFragments.put(FRAGMENT_TAG_ALBUM_SUB + "", mSubFragment);
        mapFragments.put(FRAGMENT_TAG_ALBUM_PREVIEW + "", mPreviewFragment);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.album_activity);
        initActivityView();
        // mapFragments must be filled here, before initData asks switchFragmentView for the main
        // fragment.
        initFragmentView();

    }

    @Override
    protected void initData() {
        presenter = new AlbumPresenter(this, layoutInflater);
        // Shows main without going through switchToFragment, so the position fields are not
        // touched and the tag keeps its initial main value.
        switchFragmentView(FRAGMENT_TAG_ALBUM_MAIN + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The setters keep the caller's own objects, so clearing here empties those same objects
        // too.
        if (allAlbumDirs != null) {
            allAlbumDirs.clear();
        }
        if (allAlbumFileBeans != null) {
            allAlbumFileBeans.clear();
        }
        if (allAlbumDirBeans != null) {
            allAlbumDirBeans.clear();
        }
        if (albumFileSelected != null) {
            albumFileSelected.clear();
        }
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    public void onBackPressed() {
        // From main, the default back behaviour leaves the activity. From sub or preview, back
        // returns to main with operation code 10. Any other tag value makes back do nothing.
        switch (mCurrentFragmentTag) {
            case FRAGMENT_TAG_ALBUM_MAIN:
                super.onBackPressed();
                break;
            case FRAGMENT_TAG_ALBUM_SUB:
                backToMainFragment();
                break;
            case FRAGMENT_TAG_ALBUM_PREVIEW:
                backToMainFragment();
                break;
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void loginResult(Object object) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter gridAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter listAdapter) {

    }

    @Override
    public void updateImages(String dummy) {
    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int page) {
    }

    private void initActivityView() {
    }


    @Override
    public void switchToFragment(int fragmentPosition) {
        // Saves the previous position before recording the new one and the back-key tag, then
        // shows the fragment keyed by the position as a string.
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = fragmentPosition;
        updateCurrentFragmentTag(fragmentPosition);
        switchFragmentView(fragmentPosition + "");
    }

    @Override
    public void switchToFragment(int fragmentPosition, Bundle b) {
        oldFragmentPosition = currentFragmentPosition;
        currentFragmentPosition = fragmentPosition;
        updateCurrentFragmentTag(fragmentPosition);
        switchFragmentView(fragmentPosition + "", b);
    }

    @Override
    public void selectAlbumAndBackToMain(AlbumDirBean albumDirBean) {
        // Returns to main with operation code 1 and the chosen directory. backToMainFragment
        // differs only in using code 10 and sending no directory.
        Bundle b = new Bundle();
        b.putInt("data_operation", 1);
        b.putParcelable("data_selected_dir", albumDirBean);
        switchToFragment(FRAGMENT_TAG_ALBUM_MAIN, b);
    }

    @Override
    public void previewSelected() {
        // A null or empty selection shows a toast and stays on the current fragment.
        if (albumFileSelected == null || albumFileSelected.size() <= 0) {
            //没有选中的照片
            displayToast("No photos selected.");
            return;
        }
        //预览所有选中的照片
        AlbumDirBean albumDirBean = new AlbumDirBean();
        albumDirBean.setAllPicBeans(albumFileSelected);
        albumDirBean.setAlbumDirName("Selected Photos");
        albumDirBean.setPicTotalNum(albumFileSelected.size());
        Bundle b = new Bundle();
        b.putInt(AlbumPreviewActivity.DATA_POSITION, 0);
        b.putParcelable(AlbumPreviewActivity.DATA_FILE_DIR, albumDirBean);
        switchToFragment(FRAGMENT_TAG_ALBUM_PREVIEW, b);

    }

    @Override
    public void backToMainFragment() {
        Bundle b = new Bundle();
        b.putInt("data_operation", 10);
        switchToFragment(FRAGMENT_TAG_ALBUM_MAIN, b);
    }

    @Override
    public void finishWithData() {
        Intent intent = new Intent();
        // Returns the current selection list, possibly empty, with RESULT_OK, then closes the
        // picker.
        intent.putParcelableArrayListExtra(RESULT_DATA_SELECTED_PHOTOS, albumFileSelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int updateCurrentFragmentTag(int tag) {
        mCurrentFragmentTag = tag;
        return tag;
    }

    @Override
    public void updateAllPic(List<AlbumFileBean> allPics) {
        // Assignment keeps the given reference rather than a copy, so the fragments and this
        // activity share these objects.
        this.allAlbumFileBeans = allPics;
    }

    @Override
    public void updateAllDirPaths(Set<String> allDirPaths) {
        this.allAlbumDirs = allDirPaths;
    }

    @Override
    public List<AlbumFileBean> getAllPic() {
        return allAlbumFileBeans;
    }

    @Override
    public Set<String> getAllDirPaths() {
        return allAlbumDirs;
    }

    @Override
    public void updateAllAlbumDirBeans(List<AlbumDirBean> albumDirBeans) {
        this.allAlbumDirBeans = albumDirBeans;
    }

    @Override
    public List<AlbumDirBean> getAllAlbumDirBeans() {
        return this.allAlbumDirBeans;
    }

    @Override
    public List<AlbumFileBean> getAlbumFileSelected() {
        // Returns the live list, so changes made through it are seen by finishWithData and by the
        // limit check.
        return albumFileSelected;
    }

    @Override
    public void setAlbumFileSelected(ArrayList<AlbumFileBean> albumFileSelected) {
        this.albumFileSelected = albumFileSelected;
    }

    @Override
    public int getMaxOfSelectedLimit() {
        return mMaxSelectedLimit;
    }

    @Override
    public boolean checkMaxSelectedExceeded() {
        // True once the selection has reached the cap, not only when it goes beyond it. With the
        // default of 6, six picks already return true.
        return mMaxSelectedLimit <= albumFileSelected.size();
    }

    @Override
    public int getmMaxSelectedLimit() {
        return mMaxSelectedLimit;
    }
}
