// Stands in for the file list screen of the ZFileManager library: browses the shared storage, lists
// folders and the files the configuration lets through, and returns the files the user picks.
package com.zp.z_file.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zp.z_file.common.ZFileManageHelp;
import com.zp.z_file.content.ZFileBean;
import com.zp.z_file.content.ZFileConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ZFileListActivity extends Activity {

    private ZFileConfiguration configuration;
    private File root;
    private File currentDir;
    private final List<File> entries = new ArrayList<>();
    private final List<File> selected = new ArrayList<>();
    private boolean delivered;
    private TextView title;
    private ArrayAdapter<File> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = ZFileManageHelp.getInstance().getConfiguration();
        root = Environment.getExternalStorageDirectory();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        title = new TextView(this);
        title.setGravity(configuration.getTitleGravity());
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> deliver());
        bar.addView(ok);
        layout.addView(bar);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_checked, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                File file = getItem(position);
                boolean up = position == 0 && !currentDir.equals(root);
                row.setText(up ? ".." : file.isDirectory() ? file.getName() + "/" : file.getName());
                row.setChecked(selected.contains(file));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                open(file);
            } else if (configuration.isClickAndAutoSelected()) {
                toggle(file);
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory() || !configuration.isNeedLongClick()) {
                return false;
            }
            toggle(file);
            return true;
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        open(root);
    }

    private void open(File dir) {
        currentDir = dir;
        title.setText(dir.getAbsolutePath());
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden() && !configuration.isShowHiddenFile()) {
                    continue;
                }
                if (child.isDirectory()) {
                    dirs.add(child);
                } else if (accepts(child)) {
                    files.add(child);
                }
            }
        }
        sort(dirs);
        sort(files);
        entries.clear();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
        }
        entries.addAll(dirs);
        entries.addAll(files);
        adapter.notifyDataSetChanged();
    }

    private boolean accepts(File file) {
        String[] extensions = configuration.getFileFilterArray();
        if (extensions == null || extensions.length == 0) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String allowed : extensions) {
            if (allowed.toLowerCase(Locale.ROOT).equals(extension)) {
                return true;
            }
        }
        return false;
    }

    private void sort(List<File> files) {
        Comparator<File> order = configuration.isSortByDate()
                ? (a, b) -> Long.compare(a.lastModified(), b.lastModified())
                : (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        Collections.sort(files, order);
        if (configuration.isSortDescending()) {
            Collections.reverse(files);
        }
    }

    private void toggle(File file) {
        if (selected.remove(file)) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (selected.size() >= configuration.getMaxLength()) {
            if (!TextUtils.isEmpty(configuration.getMaxLengthStr())) {
                Toast.makeText(this, configuration.getMaxLengthStr(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        selected.add(file);
        adapter.notifyDataSetChanged();
        if (selected.size() == configuration.getMaxLength() && !configuration.isNeedTwiceClick()) {
            deliver();
        }
    }

    private void deliver() {
        List<ZFileBean> result = new ArrayList<>();
        for (File file : selected) {
            result.add(new ZFileBean(file.getName(), file.getAbsolutePath()));
        }
        delivered = true;
        ZFileManageHelp.getInstance().deliver(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (currentDir != null && !currentDir.equals(root) && currentDir.getParentFile() != null) {
            open(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving without confirming hands back an empty selection and releases the listener.
        if (isFinishing() && !delivered) {
            ZFileManageHelp.getInstance().deliver(new ArrayList<>());
        }
        super.onDestroy();
    }
}
