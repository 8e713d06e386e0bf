/*
 * Full-screen image viewer. The launching intent supplies a list of image URLs, an optional list
 * of large-image URLs and a start position. A ViewPager shows one PictrueFragment per URL, with a
 * dot indicator. The download button fetches the current page's image through OkHttpCore,
 * preferring the large URL when the two lists line up. It writes the image under the DCIM folder
 * on a background pool, asks the media scanner to index it and posts a toast with the outcome.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.fragment.PictrueFragment;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FileHelper;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CirclePageIndicator;
import com.garterex.toafrica.parser.InputStreamParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 类描述：放大查看图片的Activity
 */
public class ShowBigImageActivity extends FragmentActivity implements
    View.OnClickListener {

    private static final String TAG = ShowBigImageActivity.class
        .getSimpleName();

    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    private int currentPosition;

    private ArrayList<String> imageList;
    /**
     * Index-aligned with imageList. Large URLs are used only when both lists have the same size; a
     * list of any other size is ignored entirely.
     */
    private ArrayList<String> largeImageList;

    private ImageView tit_back;
    private ImageView mDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_product_big_image_activity);

        initViewPager();
    }

    private void initViewPager() {
        // Reads the "imagelist", "largeimagelist" and "position" extras; position defaults to 0.
        imageList = getIntent().getStringArrayListExtra("imagelist");
        largeImageList = getIntent().getStringArrayListExtra("largeimagelist");
        currentPosition = getIntent().getIntExtra("position", 0);

        tit_back = (ImageView) findViewById(R.id.iv_title_back_two);
        tit_back.setOnClickListener(this);
        mDownload = (ImageView) findViewById(R.id.iv_download);
        mDownload.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_pd_pic_big);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition);

        mPageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_images);
        // The indicator is bound after the pager has its adapter and start page, so both show the
        // same position.
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setCurrentItem(currentPosition);

        // An empty list hides the dots.
        if (imageList.size() == 0) {
            mPageIndicator.setVisibility(View.GONE);
        } else {
            mPageIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves
     * state for the rest, so a long image list does not hold every fragment at once.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Fragment getItem(int position) {
            PictrueFragment pictrueFragment = new PictrueFragment(imageList.get(position));
            if (largeImageList != null && largeImageList.size() == imageList.size()) {
                pictrueFragment.setLargeImageUrl(largeImageList.get(position));
            }
            return pictrueFragment;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back_two://返回
                finish();
                break;
            case R.id.iv_download://下载
                if (imageList.isEmpty()) {
                    Toast.makeText(this, "No Picture.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the page shown now, not the start position, so the saved image follows the
                // user's swipes.
                String imageUrl = imageList.get(mViewPager.getCurrentItem());

                String largeImageUrl = null;
                if (largeImageList != null && largeImageList.size() == imageList.size()) {
                    largeImageUrl = largeImageList.get(mViewPager.getCurrentItem());
                }

                imageUrl = largeImageUrl != null ? largeImageUrl : imageUrl;
                File dcimDirPath = StorageUtil.getDCIMDirPath();
                if (dcimDirPath != null) {
                    if (TextUtils.isEmpty(imageUrl)) {
                        Toast.makeText(this, "No Picture.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The file name is the URL tail from the last separator on, for example
                    // "img/b.jpg" gives "/b.jpg", stored in a mall_image folder under DCIM.
                    final File downloadFile = new File(dcimDirPath, "mall_image" + File.separator + imageUrl.substring(imageUrl.lastIndexOf(File.separatorChar)));
                    Log.d(TAG, "downloadFile : " + downloadFile.toString());
                    OkHttpCore.obtainHttpCore().doGet(imageUrl, new RequestCallback<InputStream>(new InputStreamParser()) {

                        @Override
                        public void onUISuccess(final InputStream inputStream) {
                            // Writing the stream is handed to the download pool so file I/O runs
                            // off the callback's thread; the toast is posted back through
                            // UIUtils.postTask with no delay.
                            ThreadManager.getDownloadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    final String finalResult;
                                    if (FileHelper.writeFile(downloadFile.toString(), inputStream)) {
                                        // The scan broadcast makes the saved file visible to
                                        // gallery apps.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + downloadFile.toString())));
                                        finalResult = "Download image : " + downloadFile.toString();
                                    } else {
                                        finalResult = "Download image failed.";
                                    }
                                    UIUtils.postTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getBaseContext(), finalResult, Toast.LENGTH_SHORT).show();
                                        }
                                    }, 0L);
                                }
                            });
                        }

                        @Override
                        public void onUIFailure(final String message, final IOException e) {
                            Toast.makeText(getBaseContext(), "Download image failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Without a DCIM directory nothing can be saved, so only the failure toast
                    // shows.
                    Toast.makeText(getBaseContext(), "Download image failed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
