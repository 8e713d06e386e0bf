/*
 * Builds the reply-compose screen for a mail: it shows the recipient and subject of the item held
 * by postBean, takes the reply text and photos, and hands postBean to the presenter for sending.
 * Each photo comes from a camera capture followed by a system crop. Both steps write files whose
 * names include postBean's current image count, so that count must not change between starting an
 * intent and handling its result. The image list is kept ending with an empty placeholder entry,
 * and new photos go in just before it. The view-interface methods receive the grid adapter,
 * refresh the grid and react to the send result.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MailContactItemDetailActivity;
import com.garterex.toafrica.activity.MailContactItemDetailReplyActivity;
import com.garterex.toafrica.activity.MailContactItemDetailReplyResultPageActivity;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.MailContactItemDetailReplayPostPresenter;
import com.garterex.toafrica.view.IMailContactItemDetailReplayPostView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MailContactItemDetailReplyPostFragment extends BaseFragment<MailContactItemDetailReplayPostPresenter>
		implements IMailContactItemDetailReplayPostView,MailContactItemDetailReplyActivity.OnBackPressedListener {

	private static final String TAG = MailContactItemDetailReplyPostFragment.class.getSimpleName();

	// ---------------------------static field---------------------------//
	/** 用於交流和拍照保存照片名的文件名前綴 */
	private static final String TAKE_PHOTO_IMAGE_NAME = "image_amanbo_take";
	/**
	 * File-name prefix for cropped photos; the image count and IMAGE_SUFFIX are appended, e.g.
	 * count 2 gives "image_amanbo_crop2.jpg".
	 */
	private static final String CROP_PHOTO_IMAGE_NAME = "image_amanbo_crop";
	private static final String IMAGE_SUFFIX = ".jpg";
	/**
	 * Appended either to the external storage root or to the app's files directory, depending on
	 * which one the capture and crop code picks.
	 */
	private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";

	/** request code for crop photo */
	private static final int REQUEST_CODE_CROP_PHOTO = 1002;
	/** request code for take photo */
	private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
	// ---------------------------static field---------------------------//

	// ---------------------------global field---------------------------//
	// 数据加载Bean
	private MailContactReplayPostBean postBean;

	/**
	 * Set through initGridView; notifyGridView uses it, so it must be set before any photo is
	 * added.
	 */
	private MyBaseAdapter adapter;
	/**
	 * The photos followed by the trailing placeholder entry; the same list is shown by the grid
	 * and sent with the reply.
	 */
	private List<ImageBean> imageDatas;

	/**
	 * Absolute paths of raw camera files; after a crop succeeds, every path listed here is deleted
	 * if the file still exists.
	 */
	private List<String> fileTakeList = new ArrayList<>();

	/**
	 * The hosting reply activity; it is finished after a successful send or a tap on the back
	 * icon.
	 */
	private MailContactItemDetailReplyActivity activity;
	private MailContactBoxListItemBean itemBean;
	// ---------------------------global field---------------------------//

	// ---------------------------UI field---------------------------//
	// 选择图片的弹出窗口
	private PopupWindow pw_options;
	// 图片显示窗口
	private PopupWindow pw_photoWindow;

	// --------------------------- Title field---------------------------//
	private TextView tv_title;
	private ImageView iv_back;
	private TextView tv_send;
	// --------------------------- Title field---------------------------//

	private TextView tv_toUserName;

	private TextView tv_subject;
	private EditText et_contet;

	private MyGridView gv_images;

	private Button bt_submit;

	// ---------------------------UI field---------------------------//

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		// initInfo has to run before the texts below are set, because itemBean is read from
		// postBean there.
		v = layoutInflater.inflate(R.layout.mail_contact_reply_fragment_post, null, false);
		initInfo();
		initTitleView();

		tv_toUserName = (TextView) v.findViewById(R.id.tv_mail_contact_to_user);
		tv_toUserName.setText(itemBean.getFromUserName());

		tv_subject = (TextView) v.findViewById(R.id.tv_mail_contact_subject);
		tv_subject.setText(itemBean.getSubject());

		et_contet = (EditText) v.findViewById(R.id.et_mail_contact_reply_content);

		gv_images = (MyGridView) v.findViewById(R.id.gv_replay_post_images);

		bt_submit = (Button)v.findViewById(R.id.bt_replay_post_submit) ;
		bt_submit.setOnClickListener(this);

		return v;
	}

	private void initInfo(){
		activity = (MailContactItemDetailReplyActivity) getActivity();
		itemBean = postBean.getItemBean();
	}

	private void initTitleView(){
		tv_title = (TextView) v.findViewById(R.id.tv_title_name);
		tv_title.setText("Replay");
		iv_back = (ImageView)v.findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);

		tv_send = (TextView)v.findViewById(R.id.tv_title_right);
		tv_send.setText("Send");
		tv_send.setOnClickListener(this);
		// The title "Send" action is hidden, so the bottom submit button is the visible way to
		// send, though both ids lead to sendReply.
		tv_send.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		activity = (MailContactItemDetailReplyActivity) getActivity();

		itemBean = postBean.getItemBean();

		// The grid, addImage and the send code expect the add-image placeholder as the last entry.
		if (imageDatas == null) {
			imageDatas = new ArrayList<>();
			imageDatas.add(new ImageBean());
		}
		// The presenter is given this view and the inflater; notifyGridView and sendReply both
		// depend on it.
		presenter = new MailContactItemDetailReplayPostPresenter(this, layoutInflater);

		presenter.initGridView(imageDatas);
	}

	@Override
	public void initGridView(MyBaseAdapter adapter) {
		this.adapter = adapter;
		gv_images.setAdapter(adapter);
	}

	/**
	 * Stores the text on the mail item and attaches the image list, placeholder included, before
	 * asking the presenter to send.
	 */
	private void sendReply(MailContactReplayPostBean postBean){
		String content = et_contet.getText().toString();
		// Text of 20 or more characters is sent; 19 characters gives the length toast, and empty
		// text gives the empty toast.
		if(!TextUtils.isEmpty(content)&&content.length()>=20){
			itemBean.setContent(content);
			postBean.setImagesData(imageDatas);
			presenter.sendReply(postBean);
		}else if(!TextUtils.isEmpty(content)){
			displayToast("Reply Content must be more than 20 characters");
		}else{
			displayToast("Reply Content can't be empty!");
		}
	}

	@Override
	public void toReplyPostResultPage(boolean isPostSuccess) {
		Log.d(TAG,"isPostSuccess : "+isPostSuccess);

		if(!isPostSuccess){
			displayToast("Fail to send reply!");
		}else{
			displayToast("Reply Successfully!");
			startActivity(new Intent(activity, MailContactItemDetailReplyResultPageActivity.class));
			activity.setResult(MailContactItemDetailActivity.RESULT_CODE_REPLY_SEND);
			activity.finish();
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_title_right:
				sendReply(postBean);
				break;
			case R.id.bt_replay_post_submit:
				sendReply(postBean);
				break;
			case R.id.iv_title_back:
				activity.finish();
				break;
			case R.id.tv_pop_Take_photo:
				takePhoto();
				// The popup closes after the camera intent starts, whether or not the limit toast
				// was shown.
				closeOptionsPopupWindow();
				break;
			case R.id.tv_pop_cancel:
				closeOptionsPopupWindow();
				break;
			case R.id.tv_pop_choose_photos:
				pickPhoto();
				closeOptionsPopupWindow();
				break;
			default:
				break;
		}
	}

	// ---------------------------Implements start---------------------------//
	@Override
	public void addDemandPostImage() {
		showOptionsPopupWindow();
	}

	/**
	 * 显示文件选择弹出窗口
	 */
	private void showOptionsPopupWindow() {
		if (pw_options == null) {
			View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);
			TextView takePhotoView = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
			TextView choosePhotosView = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
			TextView cancelView = (TextView) view.findViewById(R.id.tv_pop_cancel);

			takePhotoView.setOnClickListener(this);
			choosePhotosView.setOnClickListener(this);
			cancelView.setOnClickListener(this);

			pw_options = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pw_options.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					changeWindowAlpha(1.0f);
				}
			});

			// A touch on the popup's root view dismisses it. Returning false lets the event carry
			// on to normal handling.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (pw_options.isShowing()) {
						pw_options.dismiss();// 关闭
					}
					return false;
				}
			});
		}
		changeWindowAlpha(0.5f);
		pw_options.showAtLocation(bt_submit, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 关闭选择文件弹出窗口
	 */
	private void closeOptionsPopupWindow() {
		if (pw_options != null && pw_options.isShowing()) {
			pw_options.dismiss();
		}
	}

	/**
	 * 图片数量减一
	 *
	 * @param value
	 *            未使用
	 */
	@Override
	public void updateData(int value) {
		// The count gates takePhoto and pickPhoto and goes into the next file names, so it has to
		// drop when a photo is taken away.
		postBean.setImageCount(postBean.getImageCount() - 1);
	}

	/**
	 * 点击图片放大时的操作
	 *
	 * @param listData
	 *            图片列表数据
	 * @param position
	 *            所选的位置
	 */
	@Override
	public void onImageClicked(List<ImageBean> listData, int position) {
		showImageDisplayPopupWindow(listData, position);
	}

	/**
	 * 显示图片浏览的弹出窗口
	 */
	private void showImageDisplayPopupWindow(List<ImageBean> listData, int position) {
		// A new popup is inflated on each call. Its height is the screen height minus the status
		// bar.
		View view = layoutInflater.inflate(R.layout.buy_demand_post_photo_popup, null, false);

		ViewPager pager = (ViewPager) view.findViewById(R.id.vp_photos);
		ImageView backView = (ImageView) view.findViewById(R.id.iv_title_back);
		final TextView tv_page = (TextView) view.findViewById(R.id.tv_title_name);

		pw_photoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight);
		pw_photoWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		pw_photoWindow.setFocusable(true);

		pw_photoWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		pager.setAdapter(new ImagePagerAdapter(listData, layoutInflater));

		// A negative position is clamped to 0 so the pager opens on the first page.
		if (position <= 0) {
			position = 0;
		}
		pager.setCurrentItem(position);

		// 列表末尾为添加图片的占位项，不计入总数
		tv_page.setText(position + 1 + "/" + (listData.size() - 1));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				tv_page.setText(position + 1 + "/" + (listData.size() - 1));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_photoWindow.dismiss();
			}
		});
	}

	/**
	 * 图片数量超过上限时提示
	 */
	private void pickPhoto() {
		// Only the limit check lives here; at or above MAX_PHOTOS_NUM a toast is shown.
		if (postBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
			UIUtils.makeToast("上传图片已超过上限。");
		}
	}

	/**
	 * 打开照相机
	 */
	private void takePhoto() {
		if (postBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
			UIUtils.makeToast("上传图片已超过上限。");
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			File tempFile = null;
			// 判断内存卡是否存在
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& StorageUtil.getAvailableExternalMemorySize() >= 20) {
				tempFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}
			} else {
				tempFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}

				new File(tempFile, TAKE_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);
			}
			// The file name carries the current count, e.g. count 1 gives
			// "image_amanbo_take1.jpg". onActivityResult rebuilds this same name to find the
			// captured image.
			tempFile = new File(tempFile, TAKE_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);
			Uri uri = Uri.fromFile(tempFile);

			intent.putExtra("orientation", 0);// 设置屏幕旋转方向
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The camera writes the full image to the EXTRA_OUTPUT file, so the result branch
			// reads the file instead of the returned intent data.
			startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
		}
	}

	/**
	 * 打开裁剪界面
	 * 
	 * @param data
	 *            拍照所得的照片uri
	 */
	private void cropPhoto(Uri data) {
		// Sends the captured file to a crop activity that writes its output to the crop file for
		// the current count; the crop result branch rebuilds that same path.
		Log.d(TAG, "cropPhoto 1");
		Intent intent = new Intent("com.android.camera.action.CROP");

		File tempFile = null;
		// 判断内存卡是否存在
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& StorageUtil.getAvailableExternalMemorySize() >= 20) {
			tempFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
		} else {
			tempFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
		}
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}

		tempFile = new File(tempFile, CROP_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);

		Log.d(TAG, "cropPhoto 2");
		Uri uri = Uri.fromFile(tempFile);

		intent.putExtra("orientation", 0);// 设置屏幕旋转方向
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		intent.setDataAndType(data, "image/*");

		// These extras ask for a crop with JPEG output; the crop activity writes the result to the
		// EXTRA_OUTPUT uri set above.
		intent.putExtra("crop", "true");

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		Log.d(TAG, "cropPhoto 3");

		startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
	}

	/**
	 * 透過回調取得照片路徑。
	 *
	 * @param requestCode
	 *            返回码
	 * @param resultCode
	 *            Activity resultCode
	 * @param data
	 *            返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chains the two steps: a successful capture starts the crop, and a successful crop adds
		// the photo. Any other result code stops the chain with nothing added.
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PHOTO:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}

			File tempFile = null;
			// 判断内存卡是否存在
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& StorageUtil.getAvailableExternalMemorySize() >= 10) {
				tempFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
			} else {
				tempFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
			}
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}

			tempFile = new File(tempFile, TAKE_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);
			// The raw capture is remembered so it can be deleted once the crop result has been
			// handled.
			fileTakeList.add(tempFile.getAbsolutePath());
			cropPhoto(Uri.fromFile(tempFile));
			break;
		case REQUEST_CODE_CROP_PHOTO:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}

			tempFile = null;
			// 判断内存卡是否存在
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& StorageUtil.getAvailableExternalMemorySize() >= 20) {
				tempFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
			} else {
				tempFile = new File(activity.getFilesDir() + DOWNLOAD_FILE_PATH);
			}
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}

			// The path is built before the count goes up, so it matches the name cropPhoto used.
			tempFile = new File(tempFile, CROP_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);

			postBean.setImageCount(postBean.getImageCount() + 1);

			ImageBean photo = new ImageBean();

			Log.d(TAG, "file path : " + tempFile.getAbsolutePath());
			Bitmap bm = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			if (bm == null) {
				// When the cropped file cannot be decoded, the increment is undone and no entry is
				// added to the list.
				postBean.setImageCount(postBean.getImageCount() - 1);
				UIUtils.makeToast("裁剪图片失败！");
				return;
			}
			Log.d(TAG, "bitmap : " + bm.toString());

			// The compressed bitmap overwrites the crop file, so the path stored in the bean
			// points to the smaller image.
			Bitmap newBitmap = ImageLoader.comp(bm);
			// 由于Bitmap内存占用较大，这里需要把Bitmap压缩后再保存。
			BitmapUtils.savePicToSdcard(newBitmap, tempFile, 100);

			// 释放原始Bitmap占用的内存，避免OOM异常
			bm.recycle();

			// The bean is inserted first and filled in afterwards; the list holds this same
			// object, so the fields set below show in the grid.
			addImage(photo, imageDatas);

			photo.setImagePath(tempFile.getAbsolutePath());
			photo.setImage(newBitmap);
			photo.setFlag(-1);

			Log.d(TAG, "image bean : " + photo);
			presenter.notifyGridView();

			// 删除拍照产生的原始文件
			Log.d(TAG, fileTakeList.toString());
			// Each recorded capture is removed; paths whose files are already gone are skipped by
			// the exists check.
			for (String filePath : fileTakeList) {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			}
			break;
		default:
			break;
		}
	}

	// 图片放置占位图片
	private void addImage(ImageBean image, List<ImageBean> list) {
		// Inserts at size - 1 so the placeholder stays last, e.g. [photo1, placeholder] becomes
		// [photo1, photo2, placeholder]; an empty list would give index -1 and throw.
		list.add(list.size() - 1, image);
	}

	@Override
	public void notifyGridView() {
		adapter.notifyDataSetChanged();
	}
	// ---------------------------Implements end---------------------------//
}
