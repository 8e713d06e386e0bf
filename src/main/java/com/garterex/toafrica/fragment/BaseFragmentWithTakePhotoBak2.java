package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base that hands photo taking and output-path lookup to the host activity. The host must
 * be a BaseFragmentActivityWithTakePhoto, or the casts throw ClassCastException.
 */
public class BaseFragmentWithTakePhotoBak2<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {
    private static final String TAG = BaseFragmentWithTakePhotoBak2.class.getSimpleName();
    private List<String> fileTakeList;
    private String iamgePath;
    private String outputImagePath;

    /**
     * Delegates to the activity's static save directory, so fragment and activity resolve the same
     * location.
     */
    public static File getDownloadSavePath() {
        return BaseFragmentActivityWithTakePhoto.getDownloadSavePath();
    }

    public static void clearDownloadSaveFile() {
        BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
    }

    public BaseFragmentWithTakePhotoBak2() {
        ArrayList arrayList = new ArrayList();
        this.fileTakeList = arrayList;
        arrayList.clear();
    }

    public static void clearDownloadSaveFileOnTime() {
        BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
    }

    public void takePohot() {
        ((BaseFragmentActivityWithTakePhoto) getActivity()).takePohot();
    }

    public void cropPhoto(Uri uri) {
        BaseFragmentActivityWithTakePhoto activity = (BaseFragmentActivityWithTakePhoto) getActivity();
    }

    public String getOutputImagePath() {
        return ((BaseFragmentActivityWithTakePhoto) getActivity()).getOutputImagePath();
    }

    private void setOutputImagePath(String str) {
        BaseFragmentActivityWithTakePhoto activity = (BaseFragmentActivityWithTakePhoto) getActivity();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 1001) {
            // Only request 1002 with RESULT_OK (-1) does work; request 1001 and cancelled results
            // are ignored.
            if (i == 1002 && i2 == -1) {
                File downloadSavePath = getDownloadSavePath();
                String str = this.iamgePath;
                // Drops the last ".jpg" and appends "_crop.jpg", so "IMG_1.jpg" becomes
                // "IMG_1_crop.jpg" in the save directory.
                this.iamgePath = str.substring(0, str.lastIndexOf(".jpg"));
                File file = new File(downloadSavePath, this.iamgePath + "_crop.jpg");
                String str2 = TAG;
                Log.d(str2, "4. crop photo path : " + file.getAbsolutePath());
                Log.d(str2, "file path : " + file.getAbsolutePath());
                setOutputImagePath(file.getAbsolutePath());
                Log.d(str2, this.fileTakeList.toString());
                // Removes every listed file that still exists once the crop result arrives.
                for (String str3 : this.fileTakeList) {
                    File file2 = new File(str3);
                    if (file2.exists()) {
                        file2.delete();
                    }
                }
            }
        }
    }
}
