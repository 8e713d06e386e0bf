/*
 * Main grid of a photo picker: it loads every image through AlbumMainPresenter, shows them, and
 * records picks in the selection list kept by AlbumFragmentControllListener, which the list and
 * preview fragments also use. The presenter answers through the IAlbumMainView callbacks
 * updateAllImages and updateDirImages. A directory chosen elsewhere arrives as a Bundle through
 * updateAfterShow and is applied in onHiddenChanged when the fragment becomes visible again. Title
 * and bottom buttons switch screens or finish with the selection, and tapping an image opens the
 * preview at that position within the directory currently shown.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.AlbumPictureAdapter;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumMainPresenter;
import com.garterex.toafrica.view.IAlbumMainView;

import java.util.List;

public class AlbumMainFragment extends AlbumBaseFragment<AlbumMainPresenter> implements IAlbumMainView{
    private static final String TAG="AlbumMainFragment";
    /**
     * Values stored under DATA_OPERATION; only OPERATION_DISPLAY_SELECTED_DIR changes which
     * pictures onHiddenChanged shows, and any other value just redraws the grid.
     */
    public static final int OPERATION_DISPLAY_ALL=0;
    public static final int OPERATION_DISPLAY_SELECTED_DIR =1;
    public static final int OPERATION_DEFAULT =10;
    /**
     * Bundle keys that onHiddenChanged reads from the bundle handed to updateAfterShow.
     */
    public static final String DATA_OPERATION="data_operation";
    public static final String DATA_SELECTED_DIR ="data_selected_dir";

    private TextView mTvAlbums;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvPreview;
    private TextView mTvSetting;
    private TextView mTvOK;
    private GridView mGvMainAlbum;
    private AlbumPictureAdapter mAdapter;
    /**
     * Directory whose pictures the grid shows; the preview is given this same directory, so grid
     * positions index into its picture list.
     */
    private AlbumDirBean mCurrentAlbumDirBean;
    /**
     * Last bundle passed to updateAfterShow; onHiddenChanged reads it, so it must be set before
     * the fragment is shown again.
     */
    private Bundle mBundle;

    public AlbumMainFragment() {
    }

    public AlbumMainFragment(AlbumFragmentControllListener controllListener) {
        super(controllListener);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the layout parameters on the XML root are not applied.
        v = inflater.inflate(R.layout.album_main_fragment, null ,false);
        initTitleAndBottom();
        mGvMainAlbum = (GridView) v.findViewById(R.id.gv_main_photos);

        return v;
    }

    private void initTitleAndBottom() {
        mTvAlbums= (TextView) v.findViewById(R.id.tv_title_left);
        mTvAlbums.setOnClickListener(this);
        mTvTitle= (TextView) v.findViewById(R.id.tv_title_name);
        mTvTitle.setOnClickListener(this);
        mTvCancel= (TextView) v.findViewById(R.id.tv_title_right);
        mTvCancel.setOnClickListener(this);
        mTvPreview= (TextView) v.findViewById(R.id.tv_bottom_left);
        mTvPreview.setOnClickListener(this);
        mTvSetting= (TextView) v.findViewById(R.id.tv_bottom_setting);
        mTvSetting.setOnClickListener(this);
        mTvSetting.setVisibility(View.GONE);//Don't display
        mTvOK= (TextView) v.findViewById(R.id.tv_bottom_right);
        mTvOK.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // getAllImages reports back through updateAllImages, which is where the adapter is first
        // built and attached to the grid.
        presenter =new AlbumMainPresenter(this,layoutInflater);
        presenter.getAllImages();
    }

    @Override
    public void updateAfterShow(Bundle bundle) {
       this.mBundle=bundle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            int operation = mBundle.getInt(DATA_OPERATION);
            // Refresh the displayed image only when you select a directory.
            if(operation==OPERATION_DISPLAY_SELECTED_DIR){
                // A directory that already carries its picture list is shown at once; otherwise
                // the presenter loads its pictures and answers through updateDirImages.
                AlbumDirBean albumDirBean = (AlbumDirBean) mBundle.getParcelable(DATA_SELECTED_DIR);
                mCurrentAlbumDirBean=albumDirBean;
                if(albumDirBean!=null&&albumDirBean.getAllPicBeans()!=null){
                    updateDirImages(mCurrentAlbumDirBean);
                }else {
                    presenter.getDirImages(mCurrentAlbumDirBean);
                }
            }
            // Redrawn on every show, even when the directory did not change, so item views pick up
            // their current state.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDirImages(AlbumDirBean albumDirBean) {
        mTvTitle.setText(albumDirBean.getAlbumDirName());
        // The first call builds the adapter; later calls swap its list in place and redraw rather
        // than creating a new adapter.
        if (mAdapter == null) {
            mAdapter=newAlbumPictureAdapter(albumDirBean);
        }else {
            mAdapter.listData=albumDirBean.getAllPicBeans();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateAllImages(AlbumDirBean allImageDirBean) {
        // The full picture list and all directory paths go to the listener first; the album list
        // fragment later reads them back through getAllPic and getAllDirPaths.
        controllListener.updateAllPic(allImageDirBean.getAllPicBeans());
        controllListener.updateAllDirPaths(allImageDirBean.getAllAlbumDirPaths());
        mCurrentAlbumDirBean = allImageDirBean;
        mTvTitle.setText("All");
        if (mAdapter == null) {
            mAdapter = newAlbumPictureAdapter(allImageDirBean);
        }
        mGvMainAlbum.setAdapter(mAdapter);
    }

    private AlbumPictureAdapter newAlbumPictureAdapter(AlbumDirBean albumDirBean) {
        // Anonymous subclass so the selection and tap callbacks can reach the listener and the
        // directory currently shown.
        return new AlbumPictureAdapter(layoutInflater, albumDirBean.getAllPicBeans()){
            @Override
            public void onSelectedOption(int position, boolean isSelected, ViewHolder viewHolder) {
                // When the listener reports the limit already reached, the tick is undone both on
                // screen and in the bean, and updateSelected then declines to add it because it
                // repeats the same check.
                if(isSelected){
                    if(controllListener.checkMaxSelectedExceeded()){
                        setImageUnselected(viewHolder);
                        AlbumFileBean albumFileBean = (AlbumFileBean) getItem(position);
                        albumFileBean.setSelected(false);
                        Log.d(TAG,"Please select less than "+controllListener.getMaxOfSelectedLimit()+" photos.");
                    }else {
                        setImageSelcted(viewHolder);
                    }
                }
                updateSelected(position,isSelected);
            }

            @Override
            public void onImageClickedOption(int position) {
                // The preview receives the tapped position together with the whole current
                // directory, so it can page through every picture in it starting from the tapped
                // one.
                Bundle bundle=new Bundle();
                bundle.putInt(AlbumPreviewFragment.DATA_POSITION,position);
                bundle.putParcelable(AlbumPreviewFragment.DATA_FILE_DIR,mCurrentAlbumDirBean);
                // 3: preview fragment
                controllListener.switchToFragment(3,bundle);
            }
        };
    }

    private void updateSelected(int position, boolean isSelected) {
        // This is the listener's own list, the same one the buttons in onClick clear or finish
        // with; removing a bean that is not in it leaves the list unchanged.
        List<AlbumFileBean> selected = controllListener.getAlbumFileSelected();
        AlbumFileBean albumFileBean = (AlbumFileBean) mAdapter.getItem(position);
        if(isSelected){
            if(!controllListener.checkMaxSelectedExceeded()){
                selected.add(albumFileBean);
            }
        }else {
            selected.remove(albumFileBean);
        }
        Log.d(TAG,"selected pic : "+selected.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_title_left:
                // 2: album list fragment
                controllListener.switchToFragment(2);
                break;
            case R.id.tv_title_right:
                // Cancel empties the shared selection before finishing, so finishWithData runs
                // with nothing selected.
                controllListener.getAlbumFileSelected().clear();
                controllListener.finishWithData();
                break;
            case R.id.tv_bottom_left:
                controllListener.previewSelected();
                break;
            case R.id.tv_bottom_right:
                controllListener.getAlbumFileSelected();
                controllListener.finishWithData();
                break;
        }

    }

}
