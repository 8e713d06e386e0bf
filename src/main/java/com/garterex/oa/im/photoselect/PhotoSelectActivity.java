/*
 * Lists every device picture newest first in a grid of checkable thumbnails, limited to maxCount
 * choices. The chosen paths are returned as "photoList" in the result. Two routes finish the
 * screen. The send button returns the checked paths. A "choice_img" broadcast carrying
 * "im_photo_list", sent from the preview, returns its own list instead.
 */
package com.garterex.oa.im.photoselect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imactivity.SendImPicActivity;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "maxCount" pictures of the device. The result carries their paths as "photoList".
 * A tap on a picture previews it (SendImPicActivity), whose send returns that one picture.
 */
public class PhotoSelectActivity extends BaseActivity {
	/**
	 * All picture paths, in grid order. The adapter reads this list directly.
	 */
	private final List<String> photos = new ArrayList<String>();
	/**
	 * Chosen paths, kept in the order they were checked. This order is the order of the result.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private Button sendBtn;

	private final BroadcastReceiver choiceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing or empty list is ignored, and the screen stays open.
			ArrayList<String> list = intent.getStringArrayListExtra("im_photo_list");
			if (list != null && !list.isEmpty()) {
				finishWith(list);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_select);
		// Without the extra only one picture may be chosen.
		maxCount = getIntent().getIntExtra("maxCount", 1);
		initTopView(getString(R.string.photo_select_title));
		sendBtn = (Button) findViewById(R.id.photo_select_send);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!selected.isEmpty()) {
					finishWith(selected);
				}
			}
		});
		// Photos are loaded before the adapter is set, so the grid's first count already includes
		// them. The query runs on the UI thread.
		loadPhotos();
		GridView grid = (GridView) findViewById(R.id.photo_select_grid);
		grid.setAdapter(new PhotoAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoSelectActivity.this, SendImPicActivity.class);
				// A tap on the picture, rather than its checkbox, opens the preview with that
				// single path.
				intent.putExtra("im_send_img", photos.get(position));
				startActivity(intent);
			}
		});
		// The button starts as "0 of max" and is disabled.
		updateSend();
		// Only this app (SendImPicActivity) may deliver a choice; other apps must not inject paths.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The receiver is unregistered in onDestroy, which pairs with this registration.
			registerReceiver(choiceReceiver, new IntentFilter("choice_img"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(choiceReceiver, new IntentFilter("choice_img"));
		}
	}

	private void loadPhotos() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media.DATA}, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows with no path, or whose file no longer exists, are skipped so the grid only
				// shows readable files.
				if (path != null && new File(path).exists()) {
					photos.add(path);
				}
			}
		} catch (Exception e) {
			// On a failed query the grid keeps whatever was read so far, which may be nothing, and
			// the cursor is still closed in finally.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void updateSend() {
		sendBtn.setText(getString(R.string.photo_select_send, selected.size(), maxCount));
		sendBtn.setEnabled(!selected.isEmpty());
	}

	private void finishWith(ArrayList<String> list) {
		Intent data = new Intent();
		// The list is copied, so later changes to selected do not reach the result.
		data.putStringArrayListExtra("photoList", new ArrayList<String>(list));
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(choiceReceiver);
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_select_item, parent, false);
			}
			final String path = photos.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_select_item_image);
			// Decoding happens synchronously on the UI thread, capped at 160*160 pixels and cached
			// by BitmapCache.
			image.setImageBitmap(BitmapCache.createImageThumbnail(path, 160 * 160, true));
			CheckBox check = (CheckBox) convertView.findViewById(R.id.photo_select_item_check);
			// Selection is driven by the click listener, which setChecked does not call. Clearing
			// any change listener keeps the reset of a recycled row quiet.
			check.setOnCheckedChangeListener(null);
			// Recycled rows take their checked state from selected, not from the reused view.
			check.setChecked(selected.contains(path));
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox box = (CheckBox) v;
					if (box.isChecked()) {
						// Example: with maxCount 3 and three chosen, a fourth check is undone, a
						// toast shows the limit, and selected stays unchanged.
						if (selected.size() >= maxCount) {
							box.setChecked(false);
							ToastUtil.showToast(PhotoSelectActivity.this, Toast.LENGTH_SHORT,
									getString(R.string.photo_select_max, maxCount));
							return;
						}
						selected.add(path);
					} else {
						// The path is removed by string equality. Only one copy exists, because a
						// path is added only on a fresh check.
						selected.remove(path);
					}
					updateSend();
				}
			});
			return convertView;
		}
	}
}
