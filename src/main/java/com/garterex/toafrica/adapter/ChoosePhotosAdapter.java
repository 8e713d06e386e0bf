/*
 * Lets the user pick photos from one directory. Each item is a file name, shown from the path
 * mDirPath + "/" + name, and tapping the picture adds that path to mSelectedImage or removes it.
 * After every tap, the whole selection list goes to chosePhotosCallBack, which subclasses
 * implement. convert first draws the unselected look, then reapplies the selected look when the
 * path is already chosen, so recycled cells show the right state.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garterex.toafrica.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoosePhotosAdapter extends PayNowShowImagesAdapter<String> {
    private static final String TAG = ChoosePhotosAdapter.class.getSimpleName();
    private String mDirPath;
    /**
     * Full paths of the chosen pictures. A list passed to the constructor is kept as the same
     * object and changed in place, so the caller sees every change; null starts an empty list.
     */
    public ArrayList<String> mSelectedImage;

    public abstract void chosePhotosCallBack(ArrayList<String> mSelectedImage);

    public ChoosePhotosAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, ArrayList<String> mSelectedImage) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        if (mSelectedImage != null){
            this.mSelectedImage = mSelectedImage;
        }else {
            this.mSelectedImage = new ArrayList<String>();
            Log.d(TAG,"new mSelectedImage");
        }

    }

    @Override
    public void convert(final CommonAdapterViewHolder helper, final String item) {

        //设置没有选中的样式
        helper.setImageResource(R.id.id_item_image, R.drawable.image_default);
        helper.setImageResource(R.id.ib_choose_photos_select, R.drawable.shopcart_unsel);

        // The path built here is the same key used in mSelectedImage, so the membership checks
        // match the picture that is loaded.
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);
        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.ib_choose_photos_select);

        // Drop any filter left by an item this recycled view showed earlier, before the selected
        // state is decided below.
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            //选择，则将图片变暗，反之则反之

            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.shopcart_unsel);
                    mImageView.setColorFilter(null);
                } else {
                    mSelectedImage.add(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.shopcart_sel);
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
                // The callback gets the live list after the change, on both adds and removes.
                chosePhotosCallBack(mSelectedImage);
            }
        });
        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        Log.d(TAG, "mSelectedImage : " + (mSelectedImage == null));
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            mSelect.setImageResource(R.drawable.shopcart_sel);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }
}
