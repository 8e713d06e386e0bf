/*
 * Every picture lives in paths, which the pager adapter reads; each page is a ZoomImageView built
 * with BimpUtile.revitionImageSize, and falls back to a default picture when that throws. In list
 * mode paths is filled from the intent at once. In message mode the stored PendTransferFile
 * decides whether to show the local file or to start a download and listen as a
 * FileTransferHandler. Transfer callbacks are filtered by waitingSession: they show a percentage,
 * and on completion they replace paths with the downloaded file. The listener is removed in
 * onDestroy.
 */
package com.garterex.oa.im.imactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.BindData2HoldView;
import com.garterex.oa.im.photomanage.BimpUtile;
import com.garterex.oa.im.photomanage.ZoomImageView;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Picture viewer. Either pages through local pictures ("img_paths", starting at "img_current"), or
 * shows the picture of one received message ("img_msgId"), fetching it first when it isn't here.
 */
public class ShowImPicActivity extends BaseActivity implements FileTransferHandler {
	/**
	 * The only source of pages; show replaces its content with one path and notifies the adapter.
	 */
	private final ArrayList<String> paths = new ArrayList<String>();
	private ViewPager pager;
	private TextView state;
	/**
	 * Session of the download this screen started; null in list mode, so no transfer's callbacks
	 * match then.
	 */
	private UUID waitingSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_im_pic);
		pager = (ViewPager) findViewById(R.id.show_im_pic_pager);
		state = (TextView) findViewById(R.id.show_im_pic_state);
		findViewById(R.id.show_im_pic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ZoomImageView image = new ZoomImageView(ShowImPicActivity.this);
				try {
					image.setImageBitmap(BimpUtile.revitionImageSize(paths.get(position)));
				} catch (Exception e) {
					image.setImageResource(R.drawable.chat_item_photo_default);
				}
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, which is needed
				// when show swaps the single path for the downloaded file.
				return POSITION_NONE;
			}
		});

		ArrayList<String> given = getIntent().getStringArrayListExtra("img_paths");
		if (given != null) {
			paths.addAll(given);
			pager.getAdapter().notifyDataSetChanged();
			// img_current defaults to 0, the first path; it is set after notifyDataSetChanged, so
			// the pager already knows the page count.
			pager.setCurrentItem(getIntent().getIntExtra("img_current", 0));
			state.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("img_msgId"))) {
			showMessagePicture(getIntent().getStringExtra("img_msgId"));
		} else {
			// Neither paths nor a message id were given, so there is nothing to show.
			finish();
		}
	}

	private void showMessagePicture(String msgId) {
		PendTransferFile file = FileTransferService.newFileTransferService(getApplicationContext()).getPendTransferFile(msgId);
		if (file == null) {
			state.setText(R.string.operate_fail);
			return;
		}
		// Only a success status with the file still on disk counts; a deleted file is fetched
		// again.
		if (isDone(file.getTransferStatus()) && new File(file.getFilePath()).exists()) {
			show(file.getFilePath());
			return;
		}
		// Not fetched yet: ask for it and show it once the transfer completes.
		state.setText(R.string.show_im_pic_loading);
		// Registered before receiveFile starts the download, so events for this session reach
		// onData and onComplete.
		ServiceUtils.addFileTransferListener(getApplicationContext(), this);
		ImMessage message = MessageService.newMessageService(getApplicationContext()).getMessage(msgId);
		// The raw message's attribute 258 holds the server file id as a UUID string;
		// UUID.fromString throws on a malformed value.
		UUID fileId = UUID.fromString(MessageService.newMessageService(getApplicationContext())
				.getRawMessage(msgId).getStringAttribute(258));
		waitingSession = BindData2HoldView.receiveFile(this, message, fileId, file, MessageSendStatusEnum.Sending.toString());
	}

	private boolean isDone(String status) {
		return MessageSendStatusEnum.SendSuccess_c2s.toString().equals(status)
				|| MessageSendStatusEnum.SendSuccess_c2c.toString().equals(status);
	}

	private void show(String path) {
		state.setVisibility(View.GONE);
		paths.clear();
		paths.add(path);
		pager.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ServiceUtils.removeFileTransferListener(getApplicationContext(), this);
	}

	@Override
	public void onData(FileTransferInfo info, long processed, long total) {
		if (info.getSessionId().equals(waitingSession) && total > 0) {
			// Integer percentage: 3000 of 12000 bytes gives 25. A total of 0 is skipped, which
			// also avoids a division by zero.
			state.setText(getString(R.string.show_im_pic_progress, (int) (processed * 100 / total)));
		}
	}

	@Override
	public void onComplete(FileTransferInfo info) {
		if (info.getSessionId().equals(waitingSession)) {
			// If no record is found, the loading text stays as it is.
			PendTransferFile file = FileTransferService.newFileTransferService(getApplicationContext()).getPendTransferFile(waitingSession);
			if (file != null) {
				show(file.getFilePath());
			}
		}
	}

	@Override
	public void onCancel(FileTransferInfo info) {
		if (info.getSessionId().equals(waitingSession)) {
			state.setText(R.string.operate_fail);
		}
	}

	@Override
	public void onError(FileTransferInfo info) {
		if (info.getSessionId().equals(waitingSession)) {
			state.setText(R.string.operate_fail);
		}
	}
}
