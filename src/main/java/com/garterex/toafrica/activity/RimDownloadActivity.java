/*
 * Shows a screen with a download image that fetches the RIM installer APK and then opens it for
 * installation. Tapping the image shows a horizontal progress dialog and runs appLoadRunable on
 * the download thread pool. The runnable passes the fixed URL, file name and dialog to
 * DownLoadManager. It then posts DOWN_FINISH with the file, or DOWN_ERROR, to the handler. The
 * handler runs on the main thread and either starts the package installer or shows a retry toast.
 */
package com.garterex.toafrica.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garterex.oa.util.ToastUtil;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.DownLoadManager;
import com.garterex.toafrica.view.EppNotificationControlView;

import java.io.File;

/**
 * Rim appDownload icon
 */
public class RimDownloadActivity extends BaseActivity {
    private static final String TAG = RimDownloadActivity.class.getSimpleName();
	private int length;
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_ur_regist;
	private ProgressDialog pd;
	private NotificationManager mNotificationManager;
	private Notification mNotification;

	private Context mContext = this;
	private ImageView imgdownload;
	private static final int DOWN_ERROR = 1;
	private static final int NOTIFY_ID = 0;
	private static final int DOWN_FINISH = 2;
	private boolean cancelled;

	@SuppressWarnings("deprecation")
	RemoteViews contentView;

	EppNotificationControlView eppNotificationControlView;

	/**
	 * Built with the no-argument constructor while the activity is created, so it is bound to the
	 * main thread's looper; the worker thread reports only through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_ERROR:
				// 显示提示信息
				ToastUtil.showToast(RimDownloadActivity.this, 0, "please try again");
				break;
			case DOWN_FINISH:
				// The worker puts the downloaded File in obj.
				File file = (File) msg.obj;

				installApk(file);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 安装应用
	 */
	private void installApk(File file) {
		// Opens the file by its file URI with the APK MIME type. The new-task flag is set on the
		// intent.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	protected void initView() {

		setContentView(R.layout.rim_download_activity_layout);
		imgdownload = (ImageView) findViewById(R.id.img_downrim);
		// The activity is the click listener; onClick routes by view id.
		imgdownload.setOnClickListener(this);
		eppNotificationControlView = new EppNotificationControlView("Rim");
		initTitleView();
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_ur_regist = (TextView) findViewById(R.id.tv_title_right);
		// The right-hand title text is hidden on this screen.
		tv_ur_regist.setVisibility(View.GONE);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText("RIM");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.img_downrim:
			startDownloadRim();
			break;
		default:
			break;

		}

	}


	/**
	 * open threadPool to load APP
	 */
	private void startDownloadRim() {
		// A new cancelable dialog is created and shown on each tap before the download starts.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(getResources().getString(R.string.dialog_loading));
		pd.setCancelable(true);
		pd.show();
		// The download runs on the pool, off the main thread.
		ThreadManager.getDownloadPool().execute(new appLoadRunable());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initInfo() {

	}

	@Override
	public void setListAdapter(MyBaseAdapter mAdapter) {

	}

	private class appLoadRunable implements Runnable {
		@Override
		public void run() {
			File file;
			// One message is obtained, and exactly one send is made on each path.
			Message msg = Message.obtain();
			try {
				// The progress dialog is handed to the download helper along with the URL and file
				// name.
				file = DownLoadManager.getFileFromServer("https://app.shop.example/download/android/RIM.apk", "RIM.apk", pd);
				if(null!=file){
					msg.what=DOWN_FINISH;
					msg.obj=file;
					handler.sendMessage(msg);
				}else{
					msg.what=DOWN_ERROR;
					handler.sendMessage(msg);
				}
				
				pd.dismiss(); // 结束掉进度条对话框
				
			} catch (Exception e) {
				// Any exception is reported as DOWN_ERROR, the same as a null file.
				msg.what=DOWN_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}

		
		}
		
	}

}
