/*
 * File picker over external storage. open lists a folder's visible entries into the shared files
 * list, sorts them folders first and then by name ignoring case, and refreshes the adapter, which
 * reads that same list for every row. A tap on a folder opens it, and a tap on a non-empty file
 * returns its absolute path and finishes. current tracks the listed folder so that Back can climb
 * one level at a time until it reaches root.
 */
package com.garterex.oa.im.filemanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the storage folders to pick one file to send; the result carries its path as
 * "filePath". Back goes up one folder until the storage root.
 */
public class FileListActivity extends BaseActivity {
	/**
	 * Starting folder; Back stops climbing once it gets here.
	 */
	private File root;
	/**
	 * Folder currently listed; open sets it before refreshing the list.
	 */
	private File current;
	/**
	 * Shared by open, the click listener and the adapter. It is cleared and refilled in place, so
	 * the adapter always reads the same list object.
	 */
	private final List<File> files = new ArrayList<File>();
	private BaseAdapter adapter;
	private TextView pathView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_list);
		initTopView(getString(R.string.file_list_title));
		pathView = (TextView) findViewById(R.id.file_list_path);
		ListView list = (ListView) findViewById(R.id.file_list_listview);
		adapter = new FileAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					open(file);
				} else if (file.length() > 0) {
					Intent data = new Intent();
					data.putExtra("filePath", file.getAbsolutePath());
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		});
		// adapter and pathView must already be set before this first open, because open uses both.
		root = Environment.getExternalStorageDirectory();
		open(root);
	}

	private void open(File dir) {
		current = dir;
		pathView.setText(dir.getAbsolutePath());
		files.clear();
		// listFiles returns null when the folder can't be read, which leaves the list empty
		// instead of failing.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!child.isHidden()) {
					files.add(child);
				}
			}
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Folders sort before files: for example, a folder "zeta" comes before a file
				// "alpha". Within each kind, names compare ignoring case.
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// File.equals compares paths, so climbing stops exactly at root; the parent-null check
		// covers a folder that has no parent.
		if (current != null && !current.equals(root) && current.getParentFile() != null) {
			open(current.getParentFile());
		} else {
			super.onBackPressed();
		}
	}

	private class FileAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and every field is set again below so that a recycled row shows no
			// stale data.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.file_list_item, parent, false);
			}
			File file = files.get(position);
			((TextView) convertView.findViewById(R.id.file_list_item_name)).setText(file.getName());
			((TextView) convertView.findViewById(R.id.file_list_item_size)).setText(
					file.isDirectory() ? "" : FileUtils.FormetFileSize(file.length()));
			((ImageView) convertView.findViewById(R.id.file_list_item_icon)).setImageResource(
					file.isDirectory() ? R.drawable.filelist_folder : FileUtils.getMimeBgID(file));
			return convertView;
		}
	}
}
