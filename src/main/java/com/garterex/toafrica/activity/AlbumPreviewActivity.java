/*
 * Pages through the photos of one AlbumDirBean passed in the intent, starting at a given index,
 * using a ViewPager and a title counter of the form "n / total". initInfo must run before
 * initView, which reads startPosition and totalSize, and initView must bind the pager before
 * initData attaches the adapter. The nested adapter inflates one PhotoView page per photo and
 * loads its image by file path. The title icons only show toasts.
 */
package com.garterex.toafrica.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.view.photoView.PhotoView;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.presenter.AlbumPreviewPresenter;
import com.garterex.toafrica.view.IAlbumPreviewView;

import java.util.ArrayList;
import java.util.List;

public class AlbumPreviewActivity extends BaseFragmentActivity<AlbumPreviewPresenter> implements IAlbumPreviewView, ViewPager.OnPageChangeListener {

    public static final int REQUEST_CODE_OPERATION = 1001;
    public static final int RESULT_CODE_SELECTED = 2001;
    public static final int RESULT_CODE_SELECTED_AND_ENSURE = 2002;
    public static final String DATA_POSITION = "data_position";
    public static final String DATA_FILE_DIR = "data_file_dir";
    public static final String DATA_FILE_LIST = "data_file_list";

    private ImageView mIvBack, mIvSelect;
    private TextView mTvPage;
    private ViewPager mVpPreview;

    private AlbumPreviewPageAdapter mAdapter;

    private AlbumDirBean albumDirBean;
    private ArrayList<AlbumFileBean> albumFileBeans;
    private int startPosition;
    private int totalSize;



    @Override
    protected void initInfo() {
        startPosition = getIntent().getIntExtra(DATA_POSITION, 0);
        // The intent must carry a DATA_FILE_DIR bean. Without it, albumDirBean is null and the
        // size read on the next line throws.
        albumDirBean = getIntent().getParcelableExtra(DATA_FILE_DIR);
        totalSize = albumDirBean.getAllPicBeans().size();

    }

    @Override
    protected void initView() {
        initFragmentView();
        // Inflated with no parent into the inherited v, which then becomes the content view. Views
        // are looked up through v.
        v = layoutInflater.inflate(R.layout.album_preview_fragment, null, false);
        setContentView(v);
        mTvPage = (TextView) v.findViewById(R.id.tv_title_page);
        // The counter is 1-based: startPosition 2 in a five-photo directory shows "3 / 5".
        mTvPage.setText((startPosition + 1) + " / " + totalSize);

        mIvBack = (ImageView) v.findViewById(R.id.iv_title_back);
        mIvBack.setOnClickListener(this);
        mIvSelect = (ImageView) v.findViewById(R.id.iv_title_select);
        mIvSelect.setOnClickListener(this);

        mVpPreview = (ViewPager) v.findViewById(R.id.vp_preview);
    }

    @Override
    protected void initData() {
        presenter = new AlbumPreviewPresenter(this, layoutInflater);
        //加载预览数据
        mAdapter = new AlbumPreviewPageAdapter(albumDirBean, layoutInflater);
        mVpPreview.setAdapter(mAdapter);
        mVpPreview.setCurrentItem(startPosition);
        // The listener is attached after setCurrentItem, so the jump to startPosition is not
        // reported. initView has already set the matching title.
        mVpPreview.setOnPageChangeListener(this);
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initTitleView() {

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
    public void setImageViewPager(PagerAdapter pagerAdapter, int page) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter in step with swipes, using the same 1-based form as initView.
        mTvPage.setText((position + 1) + " / " + totalSize);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both title icons only show a toast. Neither one closes the screen or changes anything.
        switch (v.getId()) {
            case R.id.iv_title_back:
                displayToast("back");
                break;
            case R.id.iv_title_select:
                displayToast("select");
                break;
        }
    }

    /**
     * Builds pages on demand from the directory's picture list. Each page's view is also its key
     * object, which is why isViewFromObject compares by identity.
     */
    private class AlbumPreviewPageAdapter extends PagerAdapter {

        private List<AlbumFileBean> albumFileBeans;
        private AlbumDirBean albumDirBean;
        private LayoutInflater inflater;
        private int startPosition;

        public AlbumPreviewPageAdapter(AlbumDirBean albumDirBean, LayoutInflater inflater) {
            this.albumDirBean = albumDirBean;
            this.albumFileBeans = albumDirBean.getAllPicBeans();
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages instead of throwing.
            return (albumFileBeans != null && albumFileBeans.size() > 0) ? albumFileBeans.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added to the container by hand.
            // destroyItem later removes this same view.
            View item = inflater.inflate(R.layout.album_preview_item, container, false);
            PhotoView photoView = (PhotoView) item.findViewById(R.id.iv_album_preview);
            AlbumFileBean albumFileBean = albumFileBeans.get(position);
            // The ImageLoader singleton loads the image by file path into the PhotoView, and
            // enable() is then called on it.
            ImageLoader.getInstance().loadImage(albumFileBean.getAlbumFilePath(), photoView);
            photoView.enable();
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
