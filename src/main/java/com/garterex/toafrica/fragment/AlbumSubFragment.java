/*
 * List of album directories from which the user picks one to show in the main grid. initData asks
 * AlbumSubPresenter to build directory entries from the paths the listener stored.
 * updateAllAlbumList receives those entries, puts an "All" entry first, passes the list to the
 * listener and binds it to the ListView. A row tap hands the chosen directory back through
 * selectAlbumAndBackToMain, and the right title button returns without a choice.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.AlbumListAdapter;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumSubPresenter;
import com.garterex.toafrica.view.IAlbumSubView;

import java.util.List;

public class AlbumSubFragment extends AlbumBaseFragment<AlbumSubPresenter> implements IAlbumSubView, AlbumListAdapter.OnOperationListener  {
    private TextView mTvAlbums;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvPreview;
    private TextView mTvSetting;
    private TextView mTvOK;
    private ListView mLvAlbumList;
    private AlbumListAdapter mAdapter;

    public AlbumSubFragment(AlbumFragmentControllListener controllListener) {
        super(controllListener);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = inflater.inflate(R.layout.album_sub_fragment, null, false);
        initTitleAndBottom();
        mLvAlbumList = (ListView) v.findViewById(R.id.lv_main_albums);

        return v;
    }

    private void initTitleAndBottom() {
        mTvAlbums = (TextView) v.findViewById(R.id.tv_title_left);
        // Only the title and the right title button stay in use here; the left title and the three
        // bottom controls are hidden but keep their layout space, since INVISIBLE is used rather
        // than GONE.
        mTvAlbums.setVisibility(View.INVISIBLE);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title_name);
        mTvTitle.setText("Album");
        mTvTitle.setOnClickListener(this);
        mTvCancel = (TextView) v.findViewById(R.id.tv_title_right);
        mTvCancel.setOnClickListener(this);
        mTvPreview = (TextView) v.findViewById(R.id.tv_bottom_left);
        mTvPreview.setVisibility(View.INVISIBLE);
        mTvSetting = (TextView) v.findViewById(R.id.tv_bottom_setting);
        mTvSetting.setVisibility(View.INVISIBLE);
        mTvOK = (TextView) v.findViewById(R.id.tv_bottom_right);
        mTvOK.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        presenter = new AlbumSubPresenter(this, layoutInflater);
        // The directory paths come from the listener, where the main fragment stores them once it
        // has loaded all images.
        presenter.getAllAlbumDirList(controllListener.getAllDirPaths());
    }

    @Override
    public void updateAllAlbumList(List<AlbumDirBean> allAlbumDirBeans) {
        // Prepend an "All" entry holding every picture
        List<AlbumFileBean> allPics = controllListener.getAllPic();
        AlbumDirBean albumDirBeanAll=new AlbumDirBean();
        albumDirBeanAll.setAlbumDirName("All");
        albumDirBeanAll.setAllPicBeans(allPics);
        albumDirBeanAll.setPicTotalNum(allPics.size());
        // An empty picture list leaves the cover path null; otherwise the first picture is the
        // cover, so 40 pictures give a count of 40 and the path of picture 0.
        if (allPics.size()==0){
            albumDirBeanAll.setFirstPicPath(null);
        }else{
            albumDirBeanAll.setFirstPicPath(allPics.get(0).getAlbumFilePath());
        }
        // Inserted into the presenter's list itself, so the listener and the adapter both see
        // "All" at index 0 and every real directory moves down one position.
        allAlbumDirBeans.add(0,albumDirBeanAll);
        controllListener.updateAllAlbumDirBeans(allAlbumDirBeans);

        // The first result creates and attaches the adapter; later results swap its data and
        // redraw.
        if (mAdapter == null) {
            mAdapter = new AlbumListAdapter(layoutInflater, allAlbumDirBeans, this);
            mLvAlbumList.setAdapter(mAdapter);
        } else {
            mAdapter.listData = allAlbumDirBeans;
            mAdapter.notifyDataSetChanged();
        }
    }

    // Return to the main fragment and display the file under the selected folder.
    @Override
    public void onItemClicked(int position, AlbumDirBean albumDirBean){
        controllListener.selectAlbumAndBackToMain(albumDirBean);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right title button returns to the grid without choosing a directory; the title
            // click registered above has no case here, so only super.onClick handles it.
            case R.id.tv_title_right:
                controllListener.backToMainFragment();
                break;
        }
    }

}
