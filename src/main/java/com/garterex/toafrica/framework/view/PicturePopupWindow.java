/*
 * Runs as an activity offering camera, gallery or cancel. Each of the first two starts a system
 * picker for a result, and onActivityResult forwards a successful result to this activity's caller
 * and then closes.
 */
package com.garterex.toafrica.framework.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * A picture source chooser shown as a screen: take a photo or pick one from the gallery. The
 * picked result goes back to the caller with result code 2 (a content Uri as data, or a camera
 * thumbnail in the "data" extra); cancelling returns nothing.
 */
public class PicturePopupWindow extends Activity implements View.OnClickListener {

    public static final int RESULT_PICTURE = 2;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_popup_window);
        findViewById(R.id.bt_picture_camera).setOnClickListener(this);
        findViewById(R.id.bt_picture_album).setOnClickListener(this);
        findViewById(R.id.bt_picture_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_picture_camera) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (id == R.id.bt_picture_album) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_ALBUM);
        } else {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so camera and gallery results are handled alike. A
        // cancelled or empty result keeps this screen open for another choice.
        if (resultCode == RESULT_OK && data != null) {
            // The returned Intent is passed on unchanged, so the caller reads the same Uri or
            // extras that the picker supplied.
            setResult(RESULT_PICTURE, data);
            finish();
        }
    }
}
