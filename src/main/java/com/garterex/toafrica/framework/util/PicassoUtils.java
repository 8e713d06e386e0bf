/*
 * Loads images into ImageViews through the shared Picasso instance, from a URL or a file. Most
 * variants resize to the given width and height and center-crop, while the NoCrop variants request
 * no resize; the variants differ in which placeholder and error images they set. Each call turns
 * off Picasso's debug indicators before loading.
 */
package com.garterex.toafrica.framework.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PicassoUtils {

	/** 设置图片，宽高为指定值 */
	public static void setPicture(Context context, String url, ImageView iv, int width, int height) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		Picasso picasso = Picasso.get();
		// Picasso.get returns the shared instance, so this setting applies to every later load,
		// not only this one.
		picasso.setIndicatorsEnabled(false);

		// With a null URL the error image is used as placeholder as well; otherwise the default
		// image is.
		int defaultImg = (url != null) ? R.drawable.image_default : R.drawable.error;

		// resize followed by centerCrop scales the image to fill exactly width by height pixels
		// and trims what overflows.
		picasso.load(url).placeholder(defaultImg).error(R.drawable.error).resize(width, height).centerCrop().into(iv);
	}

	/** 设置图片，宽高为指定值,默认图像可自定义 */
	public static void setPicture(Context context, String url, ImageView iv, int width, int height, int defaultResId) {

		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		// The same resource serves as both placeholder and error image.
		picasso.load(url).placeholder(defaultResId).error(defaultResId).resize(width, height).centerCrop().into(iv);
	}

	/** 设置图片，按图片原始比例,默认图像可自定义 */
	public static void setPictureNoCrop(Context context, String url, ImageView iv, int width, int height, int defaultResId) {
		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		// No resize is requested here, so the decoded image keeps its original proportions.
		picasso.load(url).placeholder(defaultResId).error(defaultResId).into(iv);
	}

	/** 设置图片，宽高为指定值,默认图像可自定义 */
	public static void setPicture(Context context, File file, ImageView iv, int width, int height, int defaultResId) {

		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		// Loads from a local file, with the same crop behaviour as the URL variant.
		picasso.load(file).placeholder(defaultResId).error(defaultResId).resize(width, height).centerCrop().into(iv);
	}

	/** 设置图片，按图片原始比例,默认图像可自定义 */
	public static void setPictureNoCrop(Context context, File file, ImageView iv, int width, int height, int defaultResId) {
		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		picasso.load(file).placeholder(defaultResId).error(defaultResId).into(iv);
	}

	/** 设置图片，宽高为指定值,默认图像可自定义,错误情况下图片可自定义 */
	public static void setPicture(Context context, String url, ImageView iv, int width, int height, Drawable defaultDrawable, Drawable errorDrawable) {

		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		// Takes Drawable objects instead of resource ids for both images.
		picasso.load(url).placeholder(defaultDrawable).error(errorDrawable).resize(width, height).centerCrop().into(iv);

	}

	/** 设置图片，宽高为指定值,默认图像可自定义,错误情况下图片可自定义 */
	public static void setPicture(Context context, String url, ImageView iv, int width, int height, int defaultResId, int errorResId) {

		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		picasso.load(url).placeholder(defaultResId).error(errorResId).resize(width, height).centerCrop().into(iv);
	}

	/** 设置图片，宽高为指定值 */
	public static void setCountryPicture(Context context, String url, ImageView iv, int width, int height) {
		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);

		// A failed load shows the country-flag resource instead of the generic error image.
		picasso.load(url).placeholder(R.drawable.image_default).error(R.drawable.register_country_flag).resize(width, height).centerCrop().into(iv);
	}
}
