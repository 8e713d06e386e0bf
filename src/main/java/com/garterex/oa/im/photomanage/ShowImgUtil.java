/*
 * Starts ShowImPicActivity with the paths under "img_paths" and the starting index under
 * "img_current".
 */
package com.garterex.oa.im.photomanage;

import android.app.Activity;
import android.content.Intent;

import com.garterex.oa.im.imactivity.ShowImPicActivity;

import java.util.ArrayList;

/**
 * Opens the picture viewer on a list of local pictures.
 */
public class ShowImgUtil {

	public static void show(Activity activity, int current, ArrayList<String> paths) {
		// A null or empty list opens nothing. current is passed unchecked, so the caller keeps it
		// in range.
		if (paths == null || paths.isEmpty()) {
			return;
		}
		Intent intent = new Intent(activity, ShowImPicActivity.class);
		intent.putStringArrayListExtra("img_paths", paths);
		intent.putExtra("img_current", current);
		activity.startActivity(intent);
	}
}
