/*
 * Shows a single image page, loaded at screen size without cropping. The URL is stored in the
 * fragment's arguments, and onCreateView always reads it back from there, so a page re-created
 * through the empty constructor still knows its image.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;

public class PictrueFragment extends Fragment {

    private static final String ARG_IMAGE_URL = "imageUrl";
    private String imageUrl;
    /**
     * Only held in this field and never written to the arguments, so a re-created page does not
     * have it.
     */
    private String largeImageUrl;
    private int screenWidth;
    private int screenHeight;

    /**
     * Used when the system re-creates the page; the image comes back with the arguments.
     */
    public PictrueFragment() {
    }

    /**
     * Also puts the URL into the argument bundle, since that bundle is what survives re-creation.
     */
    public PictrueFragment(String imageUrl) {
        this.imageUrl = imageUrl;
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the URL from the arguments even when the constructor already set the field, so
        // both creation paths behave the same way.
        imageUrl = getArguments().getString(ARG_IMAGE_URL);
        getWindowSize();
        // The layout is inflated with no parent, so it takes no layout parameters from the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pic_vp_item_scale, null);
        initView(view);
        return view;
    }

    public void setLargeImageUrl(String largeImageUrl) {
        this.largeImageUrl = largeImageUrl;
    }

    private void getWindowSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sizes are raw pixels of the default display and are passed as the target size for
        // loading the image.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void initView(View view) {
        AppCompatImageView photoView = view.findViewById(R.id.iv_pic);
        // 按屏幕尺寸加载图片，不裁剪
        PicassoUtils.setPictureNoCrop(getActivity(),imageUrl,photoView,screenWidth,screenHeight,R.drawable.image_default);
    }

}
