/*
 * Adds camera capture to the base fragment through the PictureSelector library and manages a
 * folder for downloaded pictures. takePohot opens the camera; when a photo comes back, its real
 * path becomes the output path and onActivityResult is called directly with the crop request code
 * and RESULT_OK. An onActivityResult override can then read the file through getOutputImagePath.
 * The static helpers choose the picture folder, creating it when missing, and delete its files.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentWithTakePhoto<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {

	public static final int REQUEST_CODE_TAKE_PHOTO = 1001;

	public static final int REQUEST_CODE_CROP_PHOTO = 1002;

	/** Log标签 */
	@SuppressWarnings("unused")
	private static final String TAG = "BaseFragmentWithTakePhoto";

	private String iamgePath;

	private List<String> fileTakeList = new ArrayList<String>();

	/** 输出图片路径 */
	private String outputImagePath;

	/**
	 * 调用摄像头拍照
	 */
	public  void takePohot() {
		PictureSelector.create(this)
				.openCamera(SelectMimeType.ofImage())
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(ArrayList<LocalMedia> result) {
						if (!result.isEmpty()) {
							// Only the first returned item is used.
							iamgePath = new File(result.get(0).getRealPath()).getPath();
							setOutputImagePath(iamgePath);
							// Passes an empty Intent; the photo path comes from
							// getOutputImagePath, not the intent data.
							onActivityResult(REQUEST_CODE_CROP_PHOTO, Activity.RESULT_OK, new Intent());
						}
					}
					@Override
					public void onCancel() {
					}
				});
		// Runs right after the camera is launched, so the old path is cleared and
		// getOutputImagePath returns null until a new photo is delivered.
		outputImagePath = null;
	}

	public String getOutputImagePath() {
		return outputImagePath;
	}

	private void setOutputImagePath(String outputImagePath) {
		this.outputImagePath = outputImagePath;
	}

	/**
	 * 获取应用程序下载图片的保存路径
	 */
	@SuppressWarnings("deprecation")
	public static File getDownloadSavePath() {
		File photo = null;
		// Uses the external "picture" directory while external storage is mounted and reports at
		// least 20 available. Otherwise it uses internal storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && (StorageUtil.getAvailableExternalMemorySize() >= 20)) {
			photo = new File(FrameApplication.getInstance().getExternalFilesDir("picture").getPath());
		} else {
			photo = new File(FrameApplication.getInstance().getFilesDir().getPath());
		}
		if (!photo.exists()) {
			photo.mkdirs();
		}
		return photo;
	}

	/**
	 * 清空下载图片保存目录下的所有文件
	 */
	public static void clearDownloadSaveFile() {
		File photoPath = getDownloadSavePath();
		if (photoPath != null && photoPath.exists()) {
			// listFiles returns null on an I/O error, which the check skips; delete removes files
			// and empty folders only.
			File[] files = photoPath.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file != null && file.exists()) {
						file.delete();
					}

				}
			}
		}
	}

}
