/*
 * Previews one image chosen for chat and, on send, hands its path to the chat screen. The path
 * arrives in the im_send_img extra; unless the checkbox is ticked, send first compresses it to a
 * new file, then posts message 10 with a 666 ms delay. The handler publishes the final path in a
 * package-local choice_img broadcast and closes the photo-picking screens through BimpUtile. The
 * preview bitmap is loaded once in initView and recycled in onDestroy.
 */
package com.garterex.oa.im.imactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.photomanage.BimpUtile;
import com.garterex.oa.im.photomanage.ZoomImageView;
import com.garterex.oa.util.BitmapUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 发送图片预览窗口
 */
public class SendImPicActivity extends BaseActivity {
    private String imgPath;
    /**
     * Preview bitmap, kept so onDestroy can recycle it.
     */
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the image path the activity only shows a failure toast and builds no layout.
        if (!getIntent().hasExtra("im_send_img")) {
            ToastUtil.showToast(SendImPicActivity.this, 0,
                    getResources().getString(R.string.operate_fail));
            return;
        }
        BimpUtile.addActivity(this);
        setContentView(R.layout.activity_sendim_pic);
        imgPath = getIntent().getStringExtra("im_send_img");
        this.initView();
    }

    private void initView() {
        ImageView image = (ImageView) findViewById(R.id.exsys_topview_pic_backimg);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn = (Button) findViewById(R.id.activity_sendim_pic_send);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A pending message 10 means a send is already queued, so repeated taps within the
                // 666 ms delay are ignored.
                if (handler.hasMessages(10)) {
                    return;
                }
                try {
                    CheckBox checkBox = (CheckBox) findViewById(R.id.send_pic_checkbox);
                    boolean checked = checkBox.isChecked();
                    // With the checkbox unticked, a compressed copy is sent; ticked, the file goes
                    // as it is.
                    if (!checked) {
                        imgPath = compressChatImg(imgPath);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Queued in finally so that even if compression throws, the uncompressed path
                    // is still sent.
                    Message msg = handler.obtainMessage(10);
                    handler.sendMessageDelayed(msg,666);
                }
            }
        });

        try{
            ZoomImageView zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
            bitmap = BimpUtile.revitionImageSize(imgPath);
            zoomImageView.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns a new bitmap rotated by rotation degrees with filtering on; the input bitmap is not
     * recycled here.
     */
    public static Bitmap rotaingImageView(int rotation, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // 创建新的图片
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resultBitmap;
    }

    /**
     * Compresses filePath into a new UUID-named jpg from FileUtils and returns that path only if
     * the new file exists and is non-empty. For an empty or missing source, an empty result or any
     * exception, the input path is returned unchanged, and the source file is never modified.
     */
    public static String compressChatImg(String filePath){
        String chatImg = null;
        try {
            File pictureFile = FileUtils.creatImPhotoSendFile(UUID.randomUUID().toString()+".jpg");
            String picturePath = pictureFile.getAbsolutePath();
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                // 压缩到新文件，不改动源文件
                BitmapUtil.compressFileToFile(new File(filePath), new File(picturePath), 200, (1024 * 1024));
                File tmp = new File(picturePath);
                if (tmp.exists() && tmp.length() > 0) {
                    chatImg = picturePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(chatImg)) {
            return chatImg;
        } else {
            return filePath;
        }
    }

    /**
     * Replaces BimpUtile.drr with the single chosen path, broadcasts a copy of it as im_photo_list
     * under action choice_img within this package, then calls BimpUtile.removeActivity and reset.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                BimpUtile.drr.clear();
                BimpUtile.drr.add(imgPath);

                ArrayList<String> dataList = new ArrayList<String>();
                dataList.addAll(BimpUtile.drr);

                Intent intent = new Intent();
                intent.setAction("choice_img");
                intent.setPackage(getPackageName());
                intent.putStringArrayListExtra("im_photo_list", dataList);
                sendBroadcast(intent);
                BimpUtile.removeActivity();
                BimpUtile.reset();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Recycles only a bitmap that was loaded and not already recycled, freeing its pixel
            // memory once the preview is gone.
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
