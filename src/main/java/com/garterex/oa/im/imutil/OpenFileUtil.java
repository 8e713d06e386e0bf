/*
 * Shows a file in a viewing app the user picks, passing it as a FileProvider URI with a MIME type
 * taken from its extension.
 */
package com.garterex.oa.im.imutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a received file with an app that shows its type.
 */
public class OpenFileUtil {

	public static final String AUTHORITY = "com.garterex.toafrica.oa.fileprovider";

	public static void openFile(Activity activity, File file) {
		if (file == null || !file.exists()) {
			return;
		}
		String name = file.getName();
		String mimeType = null;
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			// Only the text after the last dot is used, in lower case, so report.final.PDF looks
			// up pdf.
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		}
		if (mimeType == null) {
			mimeType = "*/*";
		}
		Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mimeType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(Intent.createChooser(intent, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
