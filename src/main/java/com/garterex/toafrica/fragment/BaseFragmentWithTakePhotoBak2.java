/*
 * Fragment base class that hands photo capture and the shared download folder to the hosting
 * BaseFragmentActivityWithTakePhoto, so it works only while attached to an activity of that type.
 * The static helpers forward straight to that activity's static methods. When a crop result comes
 * back with RESULT_OK, it builds a "_crop.jpg" path in the download folder from iamgePath, passes
 * it to setOutputImagePath, and deletes every existing file listed in fileTakeList.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentWithTakePhotoBak2<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {
    private static final String TAG = BaseFragmentWithTakePhotoBak2.class.getSimpleName();
    /**
     * Paths of files to delete after a successful crop; entries stay in the list after their files
     * are removed.
     */
    private List<String> fileTakeList;
    /**
     * Base name for the crop output; it must contain ".jpg", because lastIndexOf returns -1
     * otherwise and the substring call then throws.
     */
    private String iamgePath;
    private String outputImagePath;

    public static File getDownloadSavePath() {
        return BaseFragmentActivityWithTakePhoto.getDownloadSavePath();
    }

    public static void clearDownloadSaveFile() {
        BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
    }

    public BaseFragmentWithTakePhotoBak2() {
        this.fileTakeList = new ArrayList<>();
        this.fileTakeList.clear();
    }

    /**
     * Same call as clearDownloadSaveFile.
     */
    public static void clearDownloadSaveFileOnTime() {
        BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
    }

    /**
     * Throws ClassCastException if the host activity is another type, and NullPointerException
     * once the fragment is detached.
     */
    public void takePohot() {
        ((BaseFragmentActivityWithTakePhoto) getActivity()).takePohot();
    }

    public void cropPhoto(Uri uri) {
        BaseFragmentActivityWithTakePhoto activity = (BaseFragmentActivityWithTakePhoto) getActivity();
    }

    public String getOutputImagePath() {
        return ((BaseFragmentActivityWithTakePhoto) getActivity()).getOutputImagePath();
    }

    private void setOutputImagePath(String outputImagePath) {
        BaseFragmentActivityWithTakePhoto activity = (BaseFragmentActivityWithTakePhoto) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != BaseFragmentActivityWithTakePhoto.REQUEST_CODE_TAKE_PHOTO) {
            // Only the crop request with RESULT_OK does work; the take-photo request and cancelled
            // results are ignored.
            if (requestCode == BaseFragmentActivityWithTakePhoto.REQUEST_CODE_CROP_PHOTO && resultCode == Activity.RESULT_OK) {
                File downloadSavePath = getDownloadSavePath();
                // Removes the last ".jpg" and everything after it, e.g. "IMG_1.jpg" becomes
                // "IMG_1", which gives "IMG_1_crop.jpg" on the next line.
                this.iamgePath = this.iamgePath.substring(0, this.iamgePath.lastIndexOf(".jpg"));
                File file = new File(downloadSavePath, this.iamgePath + "_crop.jpg");
                Log.d(TAG, "4. crop photo path : " + file.getAbsolutePath());
                Log.d(TAG, "file path : " + file.getAbsolutePath());
                setOutputImagePath(file.getAbsolutePath());
                Log.d(TAG, this.fileTakeList.toString());
                // Deletes only files that still exist, so stale paths in the list are skipped.
                for (String takenPath : this.fileTakeList) {
                    File takenFile = new File(takenPath);
                    if (takenFile.exists()) {
                        takenFile.delete();
                    }
                }
            }
        }
    }
}
