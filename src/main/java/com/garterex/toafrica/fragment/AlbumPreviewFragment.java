/*
 * Full-screen pager over the pictures of one album directory, opened at a start position; it shows
 * "n / total" in the title and lets the user toggle each picture in the selection list held by
 * AlbumFragmentControllListener. updateAfterShow must run first, because it fills albumDirBean,
 * albumFileBeans and totalSize, which initView, initData and onHiddenChanged all read. Each time
 * the fragment is shown again the pager gets a fresh adapter and jumps to the start position. Page
 * changes keep mCurrentFileBean and the select icon in step with the visible page.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumPreviewPresenter;
import com.garterex.toafrica.view.IAlbumPreviewView;

import java.util.List;

public class AlbumPreviewFragment extends AlbumBaseFragment<AlbumPreviewPresenter> implements IAlbumPreviewView,ViewPager.OnPageChangeListener{

    /**
     * DATA_POSITION is the index of the first page shown, defaulting to 0; DATA_FILE_DIR is the
     * parcelable directory whose picture list is paged.
     */
    public static final String DATA_POSITION = "data_position";
    public static final String DATA_FILE_DIR = "data_file_dir";
    public static final String DATA_FILE_LIST= "data_file_list";
    private ViewPager mVpPreview;
    private ImageView mIvBack;
    private TextView mTvPage;
    private ImageView mIvSelect;
    private AlbumPreviewPageAdapter mAdapter;

    private AlbumDirBean albumDirBean;
    /**
     * Page to open; it indexes albumFileBeans, so it must be below totalSize.
     */
    private int startPosition;
    private int totalSize;
    private boolean isSelected;
    private List<AlbumFileBean> albumFileBeans;
    /**
     * Bean of the visible page; the select button toggles this one.
     */
    private AlbumFileBean mCurrentFileBean;

    public AlbumPreviewFragment(AlbumFragmentControllListener controllListener) {
        super(controllListener);
    }

    @Override
    public void updateAfterShow(Bundle bundle) {
        startPosition =bundle.getInt(DATA_POSITION,0);
        albumDirBean=bundle.getParcelable(DATA_FILE_DIR);
        // The list and its size are cached because the title bar reads them on every page change.
        albumFileBeans= albumDirBean.getAllPicBeans();
        totalSize=albumDirBean.getAllPicBeans().size();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // A new adapter each time the fragment reappears, so the directory and position from
            // the latest updateAfterShow take effect.
            mAdapter=new AlbumPreviewPageAdapter(albumDirBean,layoutInflater);
            mVpPreview.setAdapter(mAdapter);
            // Title and select icon are set directly so they match startPosition even if the pager
            // reports no page change.
            updateTitleBar(startPosition);
            mVpPreview.setCurrentItem(startPosition);
            mCurrentFileBean = albumFileBeans.get(startPosition);
        }
    }

    private void initInfo() {


    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        initInfo();
        v = inflater.inflate(R.layout.album_preview_fragment, null ,false);
        mTvPage= (TextView) v.findViewById(R.id.tv_title_page);
        mIvBack=(ImageView)v.findViewById(R.id.iv_title_back);
        mIvBack.setOnClickListener(this);
        mIvSelect=(ImageView) v.findViewById(R.id.iv_title_select);
        mIvSelect.setOnClickListener(this);
        mVpPreview=(ViewPager)v.findViewById(R.id.vp_preview);
        // Needs albumFileBeans and totalSize from updateAfterShow; the title is set before the
        // pager has an adapter.
        updateTitleBar(startPosition);

        return v;
    }

    @Override
    protected void initData() {
        presenter=new AlbumPreviewPresenter(this,layoutInflater);
        // Unlike onHiddenChanged, this path also registers the page listener that keeps the title
        // and current bean in step while swiping.
        mAdapter=new AlbumPreviewPageAdapter(albumDirBean,layoutInflater);
        mVpPreview.setAdapter(mAdapter);
        mVpPreview.setCurrentItem(startPosition);
        mCurrentFileBean = albumFileBeans.get(startPosition);
        mVpPreview.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each swipe updates the counter, the current bean and the select icon for the new page.
        updateTitleBar(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateTitleBar(int i){
        // Because + evaluates left to right, i+1 is summed before the text is joined; for example
        // the first page of a 12-picture directory, i = 0, shows "1 / 12".
        mTvPage.setText(i+1+" / "+totalSize);
        mCurrentFileBean = albumFileBeans.get(i);
        int imageId=mCurrentFileBean.isSelected()?R.drawable.shopcart_sel:R.drawable.shopcart_unsel;
        mIvSelect.setImageResource(imageId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_title_back:
                controllListener.backToMainFragment();
                break;
            case R.id.iv_title_select:
                List<AlbumFileBean> selected = controllListener.getAlbumFileSelected();
                // The bean's flag is flipped first, then the bean is added to or removed from the
                // shared list to match, so the flag and the list membership change together.
                mCurrentFileBean.setSelected(!mCurrentFileBean.isSelected());
                if(mCurrentFileBean.isSelected()){
                    selected.add(mCurrentFileBean);
                    mIvSelect.setImageResource(R.drawable.shopcart_sel);
                }else{
                    selected.remove(mCurrentFileBean);
                    mIvSelect.setImageResource(R.drawable.shopcart_unsel);
                }
                break;
        }
    }

    /**
     * Pager adapter that builds one PhotoView page per picture when the pager asks for it and
     * removes that page when the pager discards it.
     */
    private class AlbumPreviewPageAdapter extends PagerAdapter{

        private List<AlbumFileBean> albumFileBeans;
        private LayoutInflater inflater;
        private AlbumDirBean albumDirBean;
        private int startPosition;

        public AlbumPreviewPageAdapter(AlbumDirBean albumDirBean, LayoutInflater layoutInflater) {
            this.albumDirBean=albumDirBean;
            this.albumFileBeans=albumDirBean.getAllPicBeans();
            this.inflater=layoutInflater;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return albumFileBeans!=null&&albumFileBeans.size()>0?albumFileBeans.size():0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view =inflater.inflate(R.layout.album_preview_item,container,false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_album_preview);
            photoView.enable();
            AlbumFileBean albumFileBean = albumFileBeans.get(position);
            // Loaded through the shared ImageLoader by the picture's file path.
            ImageLoader.getInstance().loadImage(albumFileBean.getAlbumFilePath(),photoView);
            // The page view itself is the key object returned, which is why isViewFromObject
            // compares by identity and destroyItem casts it back to View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }
}
