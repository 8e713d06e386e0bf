/*
 * Builds storage paths for the SDK's files on external storage and supplies small file helpers:
 * readable sizes, MIME lookup with a matching list icon, an emoji list read from assets, a free
 * filename, and PNG encoding of a bitmap. Each creat* method joins the external storage root,
 * ROOT_NODE and one or two subdirectory constants, makes the directory with mkdirs, and returns a
 * File for the given name without creating the file itself. getMimeBgID depends on getMimeType,
 * and the MIME constants are the values it compares against. All methods are static and share no
 * state.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileUtils {

	/**
	 * Top directory under external storage that every creat* path starts from, e.g.
	 * <storage>/RIMSdk/photo/Im/send/<name>.
	 */
	public static final String ROOT_NODE = "RIMSdk";
	
	/**
	 * File extension for recordings, kept without the leading dot.
	 */
	public static final String RECORD_END = "amr";
	
	public static final String RECORD_MIMTYPE = "audio/rimchat";
	
	public static final String FILE_NODE = "file";
	public static final String PHOTO_NODE = "photo";
	public static final String LOG_NODE = "log";
	
	/**
	 * FILE_IM_NODE and PHOTO_IM_NODE hold the same name, so IM files and IM photos both live in an
	 * "Im" folder and are told apart only by their file/ or photo/ parent.
	 */
	public static final String FILE_IM_NODE = "Im";
	public static final String PHOTO_IM_NODE = "Im";
	
	public static final String FILE_EXSYS_NODE = "exsys";
	public static final String PHOTO_EXSYS_NODE = "sign";
	
	public static final String FILE_IM_RECEIVE_NODE = "receive";
	public static final String PHOTO_IM_RECEIVE_NODE = "receive";
	
	public static final String FILE_IM_RECORD_NODE = "record";
	
	public static final String PHOTO_EXSYS_CARD = "card";
	
	public static final String PHOTO_IM_SEND_NODE = "send";
	
	public static final String FILE_EXSYS_LECTURERACCESS_NODE = "lecture_access";
	
	public static final String PHOTO_IM_RECORDTIME = "recordTime";
	
	public static final String PHOTO_IM_ICON = "icon";
	
	
	/**
	 * These two are prefixes, not full types; getMimeBgID matches MIME_TEXT with startsWith but
	 * does not consult MIME_IMAGE, so images get the unknown-file icon.
	 */
	public static final String MIME_TEXT = "text/";
	public static final String MIME_IMAGE = "image/";
	public static final String MIME_DOC1 = "application/msword";
	public static final String MIME_DOC2 = "application/vnd.ms-works";
	public static final String MIME_XLC = "application/vnd.ms-excel";
	public static final String MIME_PPT = "application/vnd.ms-powerpoint";
	public static final String MIME_PDF = "application/pdf";
	public static final String MIME_APK = "application/vnd.android.package-archive";
	
	/**
	 * Returns true only when the state equals MEDIA_MOUNTED; any other state, including mounted
	 * read-only, also shows a toast, so the context must be non-null and able to show one.
	 */
	public static boolean isStorageCardAvailable(Context context){
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}else {
			ToastUtil.showToast(context, 0, context.getResources().getString(R.string.toast_sdcard_hasexc));
			return false;
		}
	}
	
	/**
	 * Picks the largest unit the size stays under, dividing by 1024 per step, with two decimals:
	 * 512 gives "512.00B", 1536 gives "1.50KB", 3221225472 gives "3.00GB". Zero is handled first
	 * because the "#.00" pattern would turn it into ".00B".
	 */
	public static String FormetFileSize(long fileS){
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS == 0) {
			return "0B";
		}
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
	/**
	 * Returns <storage>/RIMSdk/file/<fileName>; only the directory is made, and any exception
	 * gives null after the stack trace is printed.
	 */
	public static File creatApkFile(String fileName){
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE;
			File df = new File(dataDir, FILE_NODE);
			// mkdirs also makes missing parents such as RIMSdk itself; its return value is not
			// checked, so a failure only shows when the caller writes to the file.
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Path <storage>/RIMSdk/file/exsys/lecture_access/<fileName>. Like the creat* methods after
	 * it, it declares Exception but catches everything and returns null, so callers must test for
	 * null rather than rely on the throws clause.
	 */
	public static File creatExsysLecturerAccessFile(String fileName)throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE+File.separator+FILE_NODE+File.separator+FILE_EXSYS_NODE;
			File exsyslecturer = new File(dataDir,FILE_EXSYS_LECTURERACCESS_NODE);
			if (!exsyslecturer.exists()) {
				exsyslecturer.mkdirs();
			}
			String path = exsyslecturer.getAbsolutePath()+File.separator+fileName;
			File imgfile = new File(path);
			return imgfile;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Outgoing IM photos go to <storage>/RIMSdk/photo/Im/send/<fileName>.
	 */
	public static File creatImPhotoSendFile(String fileName) throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+PHOTO_NODE+File.separator+PHOTO_IM_NODE;
			File df = new File(dataDir, PHOTO_IM_SEND_NODE);
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Incoming IM photos go to photo/Im/receive, beside the send folder.
	 */
	public static File creatImPhotoReceiveFile(String fileName) throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+PHOTO_NODE+File.separator+PHOTO_IM_NODE;
			File df = new File(dataDir, PHOTO_IM_RECEIVE_NODE);
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Signature photos go to photo/sign, directly under photo rather than under Im.
	 */
	public static File creatSignPhotoFile(String fileName)throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+PHOTO_NODE;
			File df = new File(dataDir, PHOTO_EXSYS_NODE);
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
		
	}
	
	
	/**
	 * Card photos go to photo/card, beside photo/sign.
	 */
	public static File creatSignCardFile(String fileName)throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+PHOTO_NODE;
			File df = new File(dataDir, PHOTO_EXSYS_CARD);
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
		
	}
	/**
	 * Icons go to photo/Im/icon; the two levels are joined in two File steps instead of one
	 * string.
	 */
	public static File creatImPhotoIcon(String fileName)throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+PHOTO_NODE;
			File df = new File(dataDir, PHOTO_IM_NODE);
			File dir = new File(df.getAbsolutePath(), PHOTO_IM_ICON);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String string = dir.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Uses file/Im/recordTime, taking its subfolder name from a PHOTO_ constant although the path
	 * sits under file/.
	 */
	public static File creatImRecordTime(String fileName) throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+FILE_NODE+File.separator+FILE_IM_NODE;
			File df = new File(dataDir, PHOTO_IM_RECORDTIME);
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Log files go to <storage>/RIMSdk/log/<fileName>, one level below the root.
	 */
	public static File creatLogCat(String fileName) throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE;
			File df = new File(dataDir, LOG_NODE);
			if (!df.exists()) {
				df.mkdirs();
			}
			String string = df.getAbsolutePath()+File.separator+fileName;
			File file = new File(string);
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Received IM files go to file/Im/receive, which stays apart from photo/Im/receive because of
	 * the different parent.
	 */
	public static File creatImFileReceiveFile(String fileName)throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+FILE_NODE+File.separator+FILE_IM_NODE;
			File df = new File(dataDir,FILE_IM_RECEIVE_NODE);
			if (!df.exists()) {
				df.mkdirs();
			}
			File file = new File(df.getAbsoluteFile()+File.separator+fileName);
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Uses file/Im/record; the name is used as given, with no RECORD_END extension appended.
	 */
	public static File creatImRecord(String fileName)throws Exception{
		try {
			String dataDir = Environment.getExternalStorageDirectory()+File.separator+ROOT_NODE + File.separator+FILE_NODE+File.separator+FILE_IM_NODE;
			File df = new File(dataDir,FILE_IM_RECORD_NODE);
			if (!df.exists()) {
				df.mkdirs();
			}
			File file = new File(df.getAbsoluteFile()+File.separator+fileName);
			return file;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Tries the JDK filename map first and falls back to Android's MimeTypeMap by extension; it
	 * never returns null, giving "" when both lookups fail or an exception is caught.
	 */
	public static String getMimeType(File f) {
		String type = "";
		try {
			type = URLConnection.getFileNameMap().getContentTypeFor(f.getAbsolutePath());
			if (TextUtils.isEmpty(type)) {
				String fileExtension = MimeTypeMap.getFileExtensionFromUrl(f.getAbsolutePath());
				type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (!TextUtils.isEmpty(type)) ? type : "";
	}
	
	public static int getMimeBgID(File f) {
		int bgID = R.drawable.filelist_unknowfile;
		String fileMimeType = getMimeType(f);
		if (fileMimeType == null) {
			return bgID;
		}
		try {
			if (fileMimeType.startsWith(MIME_TEXT)) {
				bgID = R.drawable.filelist_txt;
			} else if (fileMimeType.equals(MIME_DOC1)
					|| fileMimeType.equals(MIME_DOC2)) {
				bgID = R.drawable.filelist_doc;
			} else if (fileMimeType.equals(MIME_XLC)) {
				bgID = R.drawable.filelist_exl;
			} else if (fileMimeType.equals(MIME_PPT)) {
				bgID = R.drawable.filelist_ppt;
			} else if (fileMimeType.equals(MIME_PDF)) {
				bgID = R.drawable.filelist_pdf;
			} else if (fileMimeType.equals(MIME_APK)) {
				bgID = R.drawable.filelist_apk;
			} else {
				bgID = R.drawable.filelist_unknowfile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bgID;
	}
	
	/**
	 * Reads the asset rim_emoji as UTF-8, one trimmed entry per line, keeping blank lines as empty
	 * strings; returns null, not an empty list, if the asset cannot be opened or read.
	 */
	public static List<String> getEmojiListFromFile(Context context) {
		List<String> emojiList = null;
		BufferedReader bufferedReader = null;
		try {
			emojiList = new ArrayList<String>();
			InputStream is = context.getResources().getAssets().open("rim_emoji");
			String line;
			bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));				
			while ((line = bufferedReader.readLine()) != null) {
				emojiList.add(line.trim());
			}			
			Log.e("rim_emoji", emojiList.size()+"");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return emojiList;
	}
	
	// Appends "_n" before the extension, growing n by random steps, until the name is not taken.
	public static File getUniqueFilename(File originalFileName)throws Exception {
		// Example: if /d/a.txt exists, the base becomes "/d/a_" and the extension ".txt". At radix
		// 1 the step is always 1, so a_1.txt through a_9.txt are tried in order, then steps of
		// 1..10, 1..100 and so on. After 81 taken names, or on an exception, the original File is
		// returned unchanged.
		try {
			File returnFile = originalFileName;
			if (returnFile.exists()) {
				String uniqueStr = returnFile.getAbsolutePath();
				String extName = "";
				if (uniqueStr.indexOf(".") >= 0) {
					uniqueStr = uniqueStr.substring(0, uniqueStr.lastIndexOf("."));
					extName = returnFile.getAbsolutePath().substring(returnFile.getAbsolutePath().lastIndexOf("."), returnFile.getAbsolutePath().length());
				}
				uniqueStr += "_";
				int n = 1;
				int radix = 1;
				// Nine levels run, radix 1 through 100000000, with nine candidates each; the next
				// product, 1000000000, fails the test and still fits in an int.
				for (int j = 1; j < 1000000000; j *= 10) {
					radix = j;
					for (int i = 0; i < 9; n += new Random().nextInt(radix) + 1) {
						if (!(new File(uniqueStr + n + extName)).exists()) {
							return new File(uniqueStr + n + extName);
						}
						i++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return originalFileName;
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect; when needRecycle is true the bitmap
	 * is recycled right after encoding and the caller must not draw or reuse it.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
