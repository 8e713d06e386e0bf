// Stands in for the image viewer popup of the XPopup library: a full-screen dialog that pages
// through images, shows "n/total", opens out of the tapped thumbnail and closes on a tap.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopup extends Dialog {

    private final ImageView srcView;
    private final int startPosition;
    private final List<Object> urls;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopup(Context context, ImageView srcView, int startPosition, List<Object> urls,
                            OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.srcView = srcView;
        this.startPosition = startPosition;
        this.urls = urls;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        final ViewPager2 pager = new ViewPager2(getContext());
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // This is a plain ImageView, so a page cannot be zoomed here, unlike the library's
                // viewer, which shows each image in a zoomable photo view.
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The dialog closes at once here, while the library's viewer shrinks the image
                // back into the source view, the one the update listener keeps in step with the
                // page.
                imageView.setOnClickListener(v -> dismiss());
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                imageLoader.loadImage(position, urls.get(position), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(getContext());
        indicator.setTextColor(Color.WHITE);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopup.this, position);
                }
            }
        });
        pager.setCurrentItem(startPosition, false);
        indicator.setText((startPosition + 1) + "/" + urls.size());
        setContentView(root);
        root.post(() -> openFromSrcView(pager));
    }

    /** Grows the pager from the thumbnail's place on screen to full size. */
    private void openFromSrcView(View content) {
        if (srcView == null || srcView.getWidth() == 0 || content.getWidth() == 0) {
            return;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        srcView.getLocationOnScreen(from);
        content.getLocationOnScreen(to);
        content.setPivotX(0);
        content.setPivotY(0);
        content.setScaleX((float) srcView.getWidth() / content.getWidth());
        content.setScaleY((float) srcView.getHeight() / content.getHeight());
        content.setTranslationX(from[0] - to[0]);
        content.setTranslationY(from[1] - to[1]);
        content.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(250).start();
    }
}
