/*
 * Builds and manages the photo list for a picker screen and the popups around it.
 * getInitImageDatas creates a list that holds only an add-image placeholder with flag -2.
 * initEditImageData2 fills a list from URLs on the download pool, taking each image from the cache
 * or downloading it, and reports progress through the presenter. showPhotoDisplayPopupWindow pages
 * through a list full-screen. initPickOptionPopwindow shows take, choose and cancel options whose
 * clicks reach onClick, which checks permissions and then calls the listener that
 * initPickOptionPopwindow stored, so that method must run first.
 */
package com.garterex.toafrica.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FileHelper;
import com.garterex.toafrica.framework.util.HttpClientUtil;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.PhotoPickHolderPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

/**
 * 套装图片选择器
 */
public class PhotoPickHolderModel extends BaseHolderModel implements View.OnClickListener {

    protected final static String TAG = PhotoPickHolderModel.class.getSimpleName();

    /**
     * Log tag used only by ImageDownloadCallable; the other logs here use TAG.
     */
    public final static String TAG2 = "PhotoPickHolderModel2";

    /**
     * Created lazily by getInitImageDatas and reused on later calls, so the placeholder is added
     * only once.
     */
    private List<ImageBean> imageDatas;
    private OnPopupOptionListener onPopupOptionListener;

    /**
     * Returns the same list on each call. The first call decodes image_add sampled to about
     * 100x100 px and stores it as the only entry, with flag -2. Outside new pick mode this
     * placeholder stays last, because downloaded images are inserted at size() - 1.
     */
    public List<ImageBean> getInitImageDatas() {
        if (imageDatas == null) {
            imageDatas = new ArrayList<ImageBean>();
            ImageLoader loader = ImageLoader.getInstance();
            Bitmap bitmap = loader.decodeSampledBitmapFromDrawable(UIUtils.getApplicationContext().getResources(), R.drawable.image_add, 100, 100);
            ImageBean imageBean = new ImageBean();
            imageBean.setImage(bitmap);
            imageBean.setFlag(-2);
            imageDatas.add(imageBean);
        }
        return imageDatas;
    }

    /**
     * Loads one image per URL in parallel on the download pool, adding each one to imageDatas,
     * then waits for every task in submission order. The calling thread blocks until all futures
     * finish. Failures inside tasks do not propagate, since each get failure is caught. imageIds
     * may be null or shorter than imageUrls; a missing id stays 0.
     */
    public void initEditImageData2(final List<ImageBean> imageDatas, final List<String> imageUrls, final List<Integer> imageIds,
                                   final PhotoPickHolderPresenter presenter, final boolean isNewPickupMode) throws ExecutionException, InterruptedException {
        int size = imageUrls.size();
        ThreadManager.ThreadPoolProxy downloadPool = ThreadManager.getDownloadPool();
        List<Future<?>> futures = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String imgUrl = imageUrls.get(i);
            Integer id = 0;
            if (imageIds != null) {
                // An index past the end of imageIds is caught here and leaves the id at 0.
                try {
                    id = imageIds.get(i);
                } catch (Exception e) {
                }
            }
            futures.add(downloadPool.submit(new ImageDownloadCallable(imageDatas, imgUrl, id, isNewPickupMode)));
        }

        // Only tasks that returned true are counted. With 3 URLs where the second task throws,
        // progress is sent as 1 and then 2.
        int count = 0;
        for (int i = 0; i < size; i++) {
            try {
                // get blocks until this future is done, so progress follows submission order
                // rather than completion order.
                if (!(Boolean) futures.get(i).get()) continue;
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            count++;
            presenter.sendUpdateEditImageInitProgressTask(count);
        }
        // Sent once in every case, even when each task failed or imageUrls is empty.
        presenter.sendFinishEditImageInitProgressTask();
    }

    /**
     * Loads one image for initEditImageData2 and inserts it into the shared list. It returns true
     * whenever call completes without throwing, including when the download yields no path and
     * nothing is added.
     */
    private class ImageDownloadCallable implements Callable<Boolean> {
        private List<ImageBean> imageDatas;
        private String imageUrl;
        private Integer imageId;
        private boolean isNewPickupMode;

        public ImageDownloadCallable(List<ImageBean> imageDatas, String imageUrl, Integer imageId, boolean isNewPickupMode) {
            this.imageDatas = imageDatas;
            this.imageUrl = imageUrl;
            this.imageId = imageId;
            this.isNewPickupMode = isNewPickupMode;
        }

        @Override
        public Boolean call() throws Exception {
            Log.d(TAG2, "original image url : " + imageUrl);
            // A null or empty cached path sends control to the download branch.
            String cacheImgPath = ConfigCache.getUrlImageDownlaodCache(imageUrl);
            // Both sides are decoded at a sampled size of 100 dp converted to pixels.
            int px90 = UIUtils.dip2px(100);
            int px90_2 = UIUtils.dip2px(100);
            ImageBean imageBean = new ImageBean();
            ImageLoader loader = ImageLoader.getInstance();
            // Flag 1 marks loaded images, unlike the -2 placeholder from getInitImageDatas.
            imageBean.setFlag(1);
            if (imageId != null) {
                imageBean.setId(imageId);
            }
            if (!TextUtils.isEmpty(cacheImgPath)) { //有缓存
                Log.d(TAG2, "使用缓存文件 : " + cacheImgPath);
                Bitmap bitmap = loader.decodeSampledBitmapFromResource(cacheImgPath, px90, px90_2);
                //图片数据
                imageBean.setImage(bitmap);
                //图片路径
                imageBean.setImagePath(cacheImgPath);
                //判断是哪一种pick模式,
                if (isNewPickupMode) {
                    imageDatas.add(imageBean);
                } else {
                    // Inserting at size() - 1 keeps the trailing add placeholder last. With [A,
                    // placeholder], the new image B lands at index 1, giving [A, B, placeholder].
                    // The list must hold at least one entry, or index -1 throws.
                    imageDatas.add(imageDatas.size() - 1, imageBean);
                }
            } else {        //没有缓存的话, 就直接下载
                Log.d(TAG2, "没有缓存,网络下载开始 : " + cacheImgPath);
                // Downloads the image and returns its cache path. An empty result means nothing is
                // added, yet the task still reports true.
                cacheImgPath = ConfigCache.setUrlImageDownloadCache(imageUrl);
                Log.d(TAG2, "cacheImgPath : " + cacheImgPath);
                if (!TextUtils.isEmpty(cacheImgPath)) {
                    Log.d(TAG2, "没有缓存,网络下载成功 : " + cacheImgPath);
                    Bitmap bitmap = loader.decodeSampledBitmapFromResource(cacheImgPath, px90, px90_2);
                    imageBean.setImage(bitmap);
                    imageBean.setImagePath(cacheImgPath);
                    //判断是哪一种pick模式,
                    if (isNewPickupMode) {
                        // New pick mode simply appends, with no slot kept for a placeholder.
                        imageDatas.add(imageBean);
                    } else {
                        imageDatas.add(imageDatas.size() - 1, imageBean);
                    }
                    Log.d(TAG2, "imageDatas : " + imageDatas);
                }
            }
            return true;
        }
    }

    /**
     * 清除图片缓存
     */
    public void clearImageCache() {
        // Runs on the short pool, so the caller returns at once; the number of removed files is
        // only logged.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                int count = ConfigCache.clearImageCache();
                Log.d(TAG, "Clear images count : " + count);
            }
        });
    }

    /**
     * 图片展示popwindow
     *
     * @param listData               数据源
     * @param position               指定页
     * @param view                   popwindow 要加载到的父布局
     * @param layoutInf              布局填充器
     * @param screenHeight           activity 可视高度
     * @param statusTitleBarPxHeight status+title 的高度 (单位是 px)
     * @param isNewPickupMode
     * @return PopupWindow
     */
    public PopupWindow showPhotoDisplayPopupWindow(final List<ImageBean> listData, int position, View view,
                                                   LayoutInflater layoutInf, int screenHeight, int statusTitleBarPxHeight, final boolean isNewPickupMode) {
        View parentView = layoutInf.inflate(R.layout.buy_demand_post_photo_popup, null, false);
        ViewPager viewPager = (ViewPager) parentView.findViewById(R.id.vp_photos);
        ImageView iv_back = (ImageView) parentView.findViewById(R.id.iv_title_back);
        final TextView tv_page = (TextView) parentView.findViewById(R.id.tv_title_name);
        // The height is screenHeight minus the status and title bars. Shown at the bottom of view,
        // the popup fills the area under those bars. It is focusable so it receives key input.
        final PopupWindow temPopupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusTitleBarPxHeight);
        temPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        temPopupWindow.setFocusable(true);
        temPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(listData, layoutInf);
        imagePagerAdapter.setNewPickMode(isNewPickupMode);
        viewPager.setAdapter(imagePagerAdapter);
        // Negative positions are clamped to the first page; a position past the end is left to
        // ViewPager.
        if (position <= 0) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        // Outside new pick mode the total is size - 1, which leaves out the trailing add
        // placeholder. With 3 photos plus the placeholder, size is 4, so page 0 shows 1/3.
        if (!isNewPickupMode) {
            tv_page.setText((position + 1) + "/" + (listData.size() - 1));
        } else {
            tv_page.setText((position + 1) + "/" + (listData.size()));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!isNewPickupMode) {
                    // Uses the same counter rule as the first label, read from listData on each
                    // page change so it follows the list's current size.
                    tv_page.setText((position + 1) + "/" + (listData.size() - 1));
                } else {
                    tv_page.setText((position + 1) + "/" + (listData.size()));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temPopupWindow.dismiss();
            }
        });
        return temPopupWindow;
    }

    /**
     * 选择图片 pop
     *
     * @param activity
     * @param layoutInf
     * @param view
     * @param onPopupOptionListener
     */
    public PopupWindow initPickOptionPopwindow(final Context activity, LayoutInflater layoutInf, View view, OnPopupOptionListener onPopupOptionListener) {
        // Kept in a field because onClick reads it; a later call replaces the listener for all
        // option buttons.
        this.onPopupOptionListener = onPopupOptionListener;
        View parentView = layoutInf.inflate(R.layout.buy_demand_post_option_popup, null, false);

        TextView tv_pop_Take_photo = (TextView) parentView.findViewById(R.id.tv_pop_Take_photo);
        TextView tv_pop_choose_photos = (TextView) parentView.findViewById(R.id.tv_pop_choose_photos);
        TextView tv_pop_cancel = (TextView) parentView.findViewById(R.id.tv_pop_cancel);
        // All three options route to this class's onClick, which dispatches on the view id.
        tv_pop_Take_photo.setOnClickListener(this);
        tv_pop_choose_photos.setOnClickListener(this);
        tv_pop_cancel.setOnClickListener(this);
        // The final true makes the popup focusable.
        final PopupWindow temPopupWindow = new PopupWindow(parentView,
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        temPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Dismissing restores full window opacity through changeWindowAlpha, undoing any dimming
        // applied before the popup was shown.
        temPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复alpha
                changeWindowAlpha(activity, 1);
            }
        });
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the popup's root that no child handles closes it; returning false
                // leaves the event unconsumed.
                if (temPopupWindow.isShowing()) {
                    temPopupWindow.dismiss();
                }
                return false;
            }
        });
        return temPopupWindow;
    }

    /**
     * 背景变灰色
     *
     * @param context
     * @param alpha
     */
    public void changeWindowAlpha(Context context, float alpha) {
        // Only a FragmentActivity context supplies a window here. Alpha 1 is fully opaque, and
        // lower values make the whole window translucent.
        Window window = null;
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            window = activity.getWindow();
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }


    @Override
    public void onClick(final View view) {
        // Built fresh for each click, so each branch requests only its own permissions.
        List<String> permissionTypelist = new ArrayList<>();
        switch (view.getId()) {
            case R.id.tv_pop_Take_photo:
                // Taking a photo needs both media read and camera access. The listener is called
                // directly when both are already granted, and otherwise after the request reports
                // a grant.
                permissionTypelist.add(Permission.READ_MEDIA_IMAGES);
                permissionTypelist.add(Permission.CAMERA);
                if (XXPermissions.isGranted(view.getContext().getApplicationContext(), permissionTypelist)) {
                    onPopupOptionListener.onTakePhotoOption();
                } else {
                    XXPermissions.with(view.getContext())
                            .permission(permissionTypelist)
                            .request(new OnPermissionCallback()
                            {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    onPopupOptionListener.onTakePhotoOption();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // On denial the library's default handling runs and no option
                                    // is triggered.
                                    OnPermissionCallback.super.onDenied(permissions, never);
                                }
                            });

                }
                break;
            case R.id.tv_pop_choose_photos:
                // Choosing from the album needs only media read access.
                permissionTypelist.add(Permission.READ_MEDIA_IMAGES);
                if (XXPermissions.isGranted(view.getContext().getApplicationContext(), permissionTypelist)) {
                    onPopupOptionListener.onPickPhotoOption();
                } else {
                    XXPermissions.with(view.getContext())
                            .permission(permissionTypelist)
                            .request(new OnPermissionCallback()
                            {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    onPopupOptionListener.onPickPhotoOption();
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    OnPermissionCallback.super.onDenied(permissions, never);
                                }
                            });

                }
                break;
            case R.id.tv_pop_cancel:
                // Cancel needs no permission.
                onPopupOptionListener.onCancelOption();
                break;
        }
    }

    /**
     * 解码图片
     */
    public List<ImageBean> decodeImageBitmap(ArrayList<AlbumFileBean> fileBeans) {
        // Delegates to a new AlbumModel on each call and returns its decodeCopyImageBitmap result
        // as is.
        return new AlbumModel().decodeCopyImageBitmap(fileBeans);
    }

    /**
     * 下载所有网络图片
     */
    public void downloadAllImages(List<String> urls, String saveImgsDir) {
        List<String> imgPaths = new ArrayList<>();
        ThreadManager.getDownloadPool();
        for (String url : urls) {
            // The file name is the text after the last separator, so a URL ending in /img/p1.jpg
            // is saved as saveImgsDir/p1.jpg. URLs with no separator are skipped.
            int lastIndex = url.lastIndexOf(File.separatorChar);
            if (lastIndex == -1 || url.length() <= lastIndex) continue;
            String fileName = saveImgsDir + File.separatorChar + url.substring(lastIndex + 1);
            imgPaths.add(fileName);
            HttpResponse response = null;
            try {
                // Runs synchronously on the calling thread, one URL at a time.
                response = HttpClientUtil.hreGet(url);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only a 200 response is written to disk. Request errors and other status codes are
            // printed or ignored, and the loop moves on to the next URL.
            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                try {
                    FileHelper.streamToFile(response.getEntity().getContent(), fileName);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callbacks for the three option buttons. The two pick options are called only after the
     * needed permissions are granted.
     */
    public interface OnPopupOptionListener {
        public void onCancelOption();

        public void onPickPhotoOption();

        public void onTakePhotoOption();
    }
}
