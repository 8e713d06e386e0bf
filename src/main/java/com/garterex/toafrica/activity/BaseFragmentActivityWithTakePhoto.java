/*
 * Adds camera capture to a fragment activity. takePohot opens the camera for images through
 * PictureSelector. When a photo comes back, it stores the file path and reports the capture
 * through onActivityResult with REQUEST_CODE_CROP_PHOTO and RESULT_OK, so subclasses handle it
 * there and read the path from getOutputImagePath.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.util.ConfigCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragmentActivity with photo completed function
 */
public abstract class BaseFragmentActivityWithTakePhoto<P extends BaseFragmentPresenter<?,?,?>> extends BaseFragmentActivity<P> {

	private String iamgePath;
	public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
	public static final int REQUEST_CODE_CROP_PHOTO = 1002;
	private String outputImagePath;
	private static final String TAG = "BaseFragmentActivityWithTakePhoto";
	private List<String> fileTakeList = new ArrayList<String>();

    public static File getDownloadSavePath(){
        return ConfigCache.getDownloadSavePath();
    }

	public static void clearDownloadSaveFile(){
		ConfigCache.clearDownloadSaveFile();
	}

	public void takePohot() {

		PictureSelector.create(this)
				.openCamera(SelectMimeType.ofImage())
				.forResult(new OnResultCallbackListener<LocalMedia>() {

					@Override
					public void onResult(ArrayList<LocalMedia> result) {

						// Only the first returned item is used; an empty result leaves the path
						// null.
						if(!result.isEmpty()){

							iamgePath =  new File(result.get(0).getRealPath()).getPath();
							setOutputImagePath(iamgePath);

							// The Intent is empty; the photo path must be read from
							// getOutputImagePath, not from the result data.
							onActivityResult(REQUEST_CODE_CROP_PHOTO, RESULT_OK, new Intent());
						}
					}

					@Override
					public void onCancel() {

					}
				});

		// Runs right after the camera is launched, clearing any earlier path until the callback
		// stores the new one.
		setOutputImagePath(null);
	}

	public String getOutputImagePath() {
		return outputImagePath;
	}

	private void setOutputImagePath(String outputImagePath) {
		this.outputImagePath = outputImagePath;
	}

}
